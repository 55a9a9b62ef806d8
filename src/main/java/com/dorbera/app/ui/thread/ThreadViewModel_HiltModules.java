/*
 * Registers ThreadViewModel in two Dagger map multibindings keyed by its class. BindsModule maps
 * that key to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package com.dorbera.app.ui.thread;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ThreadViewModel_HiltModules {
  /**
   * The private constructor means the class only groups the nested modules.
   */
  private ThreadViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ThreadViewModel.class)
    public abstract ViewModel binds(ThreadViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ThreadViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
