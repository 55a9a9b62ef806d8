/*
 * Registers LockViewModel in two Dagger map multibindings keyed lazily by its class. BindsModule
 * adds the view model as a ViewModel entry, and KeyModule places a boolean true under the same key
 * to mark the class.
 */
package com.dorbera.app.ui.lock;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LockViewModel_HiltModules {
  private LockViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LockViewModel.class)
    public abstract ViewModel binds(LockViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LockViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
