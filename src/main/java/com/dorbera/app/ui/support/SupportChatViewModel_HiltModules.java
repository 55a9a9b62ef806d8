/*
 * Registers SupportChatViewModel in two Dagger map multibindings keyed by its class. BindsModule
 * maps that key to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package com.dorbera.app.ui.support;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupportChatViewModel_HiltModules {
  /**
   * The private constructor means the class only groups the nested modules.
   */
  private SupportChatViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SupportChatViewModel.class)
    public abstract ViewModel binds(SupportChatViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupportChatViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
