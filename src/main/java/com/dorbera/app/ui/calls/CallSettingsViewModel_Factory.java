/*
 * Builds a CallSettingsViewModel for Dagger. Each get call takes a CallCoordinator from the held
 * provider and passes it to newInstance, so every call yields a new view model. The static create
 * and newInstance methods build the factory or the view model directly.
 */
package com.dorbera.app.ui.calls;

import com.dorbera.app.call.CallCoordinator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallSettingsViewModel_Factory implements Factory<CallSettingsViewModel> {
  private final Provider<CallCoordinator> coordinatorProvider;

  public CallSettingsViewModel_Factory(Provider<CallCoordinator> coordinatorProvider) {
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public CallSettingsViewModel get() {
    return newInstance(coordinatorProvider.get());
  }

  public static CallSettingsViewModel_Factory create(
      Provider<CallCoordinator> coordinatorProvider) {
    return new CallSettingsViewModel_Factory(coordinatorProvider);
  }

  public static CallSettingsViewModel newInstance(CallCoordinator coordinator) {
    return new CallSettingsViewModel(coordinator);
  }
}
