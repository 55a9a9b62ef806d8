/*
 * Builds AboutViewModel objects for Dagger: get asks the stored provider for an AppUpdater and
 * passes it to newInstance, which calls the constructor directly.
 */
package com.dorbera.app.ui.settings;

import com.dorbera.app.update.AppUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  private final Provider<AppUpdater> updaterProvider;

  public AboutViewModel_Factory(Provider<AppUpdater> updaterProvider) {
    this.updaterProvider = updaterProvider;
  }

  @Override
  public AboutViewModel get() {
    // Both the provider call and the constructor run on every get, so each call returns a new view
    // model.
    return newInstance(updaterProvider.get());
  }

  public static AboutViewModel_Factory create(Provider<AppUpdater> updaterProvider) {
    return new AboutViewModel_Factory(updaterProvider);
  }

  public static AboutViewModel newInstance(AppUpdater updater) {
    return new AboutViewModel(updater);
  }
}
