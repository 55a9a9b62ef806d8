/*
 * Creates a DefaultAuthRepository from an AuthApi, a SessionManager and a DeviceInfo. create and
 * the constructor only store the providers. Dagger calls get(), which resolves the three providers
 * in that order and passes the values to newInstance.
 */
package com.dorbera.app.data.auth;

import com.dorbera.app.data.api.AuthApi;
import com.dorbera.app.data.api.DeviceInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultAuthRepository_Factory implements Factory<DefaultAuthRepository> {
  private final Provider<AuthApi> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  public DefaultAuthRepository_Factory(Provider<AuthApi> apiProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<DeviceInfo> deviceInfoProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public DefaultAuthRepository get() {
    // Each call produces a separate repository and asks for the SessionManager again. Whether
    // repositories share session state therefore depends on how that binding is scoped.
    return newInstance(apiProvider.get(), sessionManagerProvider.get(), deviceInfoProvider.get());
  }

  public static DefaultAuthRepository_Factory create(Provider<AuthApi> apiProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<DeviceInfo> deviceInfoProvider) {
    return new DefaultAuthRepository_Factory(apiProvider, sessionManagerProvider, deviceInfoProvider);
  }

  /**
   * Direct constructor path for callers that already hold the three instances.
   */
  public static DefaultAuthRepository newInstance(AuthApi api, SessionManager sessionManager,
      DeviceInfo deviceInfo) {
    return new DefaultAuthRepository(api, sessionManager, deviceInfo);
  }
}
