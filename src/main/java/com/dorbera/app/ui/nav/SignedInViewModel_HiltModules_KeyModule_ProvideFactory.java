/*
 * Exposes SignedInViewModel's KeyModule flag as a Factory of Boolean. get() and the static
 * provide() both delegate to KeyModule.provide(), so each returns true, and create returns one
 * shared factory object.
 */
package com.dorbera.app.ui.nav;

import dagger.internal.Factory;

public final class SignedInViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignedInViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignedInViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built only when create first reads this holder; class initialization runs
   * once, so every caller shares that one object.
   */
  private static final class InstanceHolder {
    static final SignedInViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignedInViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
