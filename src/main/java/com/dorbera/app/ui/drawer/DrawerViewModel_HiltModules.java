/*
 * Declares two Dagger modules keyed by DrawerViewModel's class. BindsModule adds the view model to
 * a map of ViewModel bindings, and KeyModule adds a true entry under the same key in a map of
 * booleans.
 */
package com.dorbera.app.ui.drawer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DrawerViewModel_HiltModules {
  private DrawerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DrawerViewModel.class)
    public abstract ViewModel binds(DrawerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DrawerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
