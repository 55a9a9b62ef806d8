/*
 * Builds UpdateRequiredViewModel objects for Dagger from an AppUpdater that a provider supplies.
 */
package com.dorbera.app.ui.auth;

import com.dorbera.app.update.AppUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateRequiredViewModel_Factory implements Factory<UpdateRequiredViewModel> {
  private final Provider<AppUpdater> updaterProvider;

  public UpdateRequiredViewModel_Factory(Provider<AppUpdater> updaterProvider) {
    this.updaterProvider = updaterProvider;
  }

  @Override
  public UpdateRequiredViewModel get() {
    // The updater is resolved on every get. This factory keeps only the provider, so whether the
    // updater is shared depends on how AppUpdater is scoped.
    return newInstance(updaterProvider.get());
  }

  public static UpdateRequiredViewModel_Factory create(Provider<AppUpdater> updaterProvider) {
    return new UpdateRequiredViewModel_Factory(updaterProvider);
  }

  public static UpdateRequiredViewModel newInstance(AppUpdater updater) {
    return new UpdateRequiredViewModel(updater);
  }
}
