/*
 * Declares two Dagger modules that put BellViewModel, keyed by its class, into map multibindings:
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the same key to
 * true.
 */
package com.dorbera.app.ui.notifications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BellViewModel_HiltModules {
  /**
   * The private constructor keeps this holder from being created; it only groups the two modules.
   */
  private BellViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BellViewModel.class)
    public abstract ViewModel binds(BellViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BellViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
