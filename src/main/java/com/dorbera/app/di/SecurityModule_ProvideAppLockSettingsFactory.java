/*
 * Binds the AppLockSettings interface to a DefaultAppLockSettings. get() takes the concrete object
 * from its provider, and the security module returns it under the interface type after a non-null
 * check.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.security.AppLockSettings;
import com.dorbera.app.data.security.DefaultAppLockSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SecurityModule_ProvideAppLockSettingsFactory implements Factory<AppLockSettings> {
  private final Provider<DefaultAppLockSettings> implProvider;

  public SecurityModule_ProvideAppLockSettingsFactory(
      Provider<DefaultAppLockSettings> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public AppLockSettings get() {
    return provideAppLockSettings(implProvider.get());
  }

  public static SecurityModule_ProvideAppLockSettingsFactory create(
      Provider<DefaultAppLockSettings> implProvider) {
    return new SecurityModule_ProvideAppLockSettingsFactory(implProvider);
  }

  /**
   * This method is static, so the same delegation can run without a factory object when the
   * implementation is already built.
   */
  public static AppLockSettings provideAppLockSettings(DefaultAppLockSettings impl) {
    return Preconditions.checkNotNullFromProvides(SecurityModule.INSTANCE.provideAppLockSettings(impl));
  }
}
