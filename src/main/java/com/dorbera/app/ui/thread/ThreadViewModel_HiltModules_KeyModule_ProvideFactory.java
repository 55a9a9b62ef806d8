/*
 * Adapts KeyModule.provide to Dagger's Factory interface. get boxes the constant true, and create
 * returns one shared instance that InstanceHolder builds when that holder class is first loaded.
 */
package com.dorbera.app.ui.thread;

import dagger.internal.Factory;

public final class ThreadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ThreadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ThreadViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ThreadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ThreadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
