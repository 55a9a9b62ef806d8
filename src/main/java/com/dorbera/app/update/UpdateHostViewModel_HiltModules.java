/*
 * Registers UpdateHostViewModel in two maps keyed by its class. BindsModule binds the instance
 * into a ViewModel map, and KeyModule adds a true marker under the same key.
 */
package com.dorbera.app.update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdateHostViewModel_HiltModules {
  /**
   * The private constructor means this holder cannot be instantiated from outside.
   */
  private UpdateHostViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(UpdateHostViewModel.class)
    public abstract ViewModel binds(UpdateHostViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(UpdateHostViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
