/*
 * Exposes KeyModule's true value as a Dagger factory. get() and provide() both delegate to
 * KeyModule.provide(), and create() returns one shared instance.
 */
package com.dorbera.app.ui.contacts;

import dagger.internal.Factory;

public final class ContactEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContactEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContactEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class delays building the single instance until create() first reads it,
   * which relies on Java's lazy class initialization.
   */
  private static final class InstanceHolder {
    static final ContactEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContactEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
