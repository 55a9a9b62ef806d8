/*
 * Supplies the KeyModule's constant true as a boxed Boolean, since get and provide both defer to
 * KeyModule.provide. create always returns the one instance held in InstanceHolder, which Java
 * builds only when INSTANCE is first read.
 */
package com.dorbera.app.ui.calls;

import dagger.internal.Factory;

public final class CallSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CallSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CallSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CallSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CallSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
