/*
 * Registers SignedInViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule adds the view model as a ViewModel entry, while KeyModule stores a boolean true
 * under the same key, marking the class as bound.
 */
package com.dorbera.app.ui.nav;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SignedInViewModel_HiltModules {
  private SignedInViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SignedInViewModel.class)
    public abstract ViewModel binds(SignedInViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SignedInViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
