/*
 * Adapts KeyModule.provide to Dagger's Factory interface. get boxes the constant true, and create
 * hands back one shared instance that InstanceHolder builds when that holder class is first
 * loaded.
 */
package com.dorbera.app.ui.support;

import dagger.internal.Factory;

public final class SupportChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupportChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportChatViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SupportChatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportChatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
