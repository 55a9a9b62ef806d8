/*
 * Registers BillingViewModel in two Dagger map multibindings, both keyed by its class through
 * @LazyClassKey. BindsModule maps the class to the view model itself under the ViewModel type.
 * KeyModule maps the same class to the constant true.
 */
package com.dorbera.app.ui.billing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BillingViewModel_HiltModules {
  private BillingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        BillingViewModel.class
    )
    public abstract ViewModel binds(BillingViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        BillingViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
