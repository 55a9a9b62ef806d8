/*
 * Supplies the KeyModule's constant true as a boxed Boolean, since get and provide both defer to
 * KeyModule.provide. create always returns the one lazily built instance held in InstanceHolder.
 */
package com.dorbera.app.ui.calls;

import dagger.internal.Factory;

public final class DialpadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DialpadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DialpadViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DialpadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DialpadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
