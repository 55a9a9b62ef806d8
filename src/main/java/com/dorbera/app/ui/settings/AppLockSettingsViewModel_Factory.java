/*
 * Builds AppLockSettingsViewModel objects for Dagger: get asks the stored provider for an
 * AppLockSettings and passes it to newInstance, which calls the constructor directly.
 */
package com.dorbera.app.ui.settings;

import com.dorbera.app.data.security.AppLockSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppLockSettingsViewModel_Factory implements Factory<AppLockSettingsViewModel> {
  private final Provider<AppLockSettings> settingsProvider;

  public AppLockSettingsViewModel_Factory(Provider<AppLockSettings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AppLockSettingsViewModel get() {
    // Both the provider call and the constructor run on every get, so each call returns a new view
    // model; whether those view models share one AppLockSettings depends on the provider.
    return newInstance(settingsProvider.get());
  }

  public static AppLockSettingsViewModel_Factory create(Provider<AppLockSettings> settingsProvider) {
    return new AppLockSettingsViewModel_Factory(settingsProvider);
  }

  public static AppLockSettingsViewModel newInstance(AppLockSettings settings) {
    return new AppLockSettingsViewModel(settings);
  }
}
