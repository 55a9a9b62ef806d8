/*
 * Supplies the Boolean marker for UpdateHostViewModel by delegating to KeyModule.provide, which
 * always returns true.
 */
package com.dorbera.app.update;

import dagger.internal.Factory;

public final class UpdateHostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpdateHostViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance; the holder class delays creating it until create first runs,
    // and the factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UpdateHostViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final UpdateHostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdateHostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
