/*
 * Exposes LockViewModel's KeyModule flag as a Factory of Boolean. get() and the static provide()
 * both delegate to KeyModule.provide(), so they always yield true, and create hands out one shared
 * factory.
 */
package com.dorbera.app.ui.lock;

import dagger.internal.Factory;

public final class LockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building the single instance until create first reads it; class
   * initialization runs once, so every create call returns the same object.
   */
  private static final class InstanceHolder {
    static final LockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
