/*
 * Registers LinkScanViewModel with Hilt's view model maps. BindsModule puts it into a ViewModel
 * map keyed lazily by class, and KeyModule adds true under the same key.
 */
package com.dorbera.app.ui.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LinkScanViewModel_HiltModules {
  /**
   * The class is only a container for the two modules and is not meant to be instantiated.
   */
  private LinkScanViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LinkScanViewModel.class)
    public abstract ViewModel binds(LinkScanViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LinkScanViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
