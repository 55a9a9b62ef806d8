/*
 * Registers TwoFactorViewModel with Hilt's view model maps. BindsModule puts it into a ViewModel
 * map keyed lazily by class, and KeyModule adds true under the same key.
 */
package com.dorbera.app.ui.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TwoFactorViewModel_HiltModules {
  /**
   * The class is only a container for the two modules and is not meant to be instantiated.
   */
  private TwoFactorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TwoFactorViewModel.class)
    public abstract ViewModel binds(TwoFactorViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TwoFactorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
