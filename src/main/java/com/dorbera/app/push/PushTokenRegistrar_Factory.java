/*
 * Builds PushTokenRegistrar objects for Dagger from the push API, a push token source and an app
 * version string. get reads all three providers on every call and passes the values, in that
 * order, through newInstance to the registrar constructor.
 */
package com.dorbera.app.push;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushTokenRegistrar_Factory implements Factory<PushTokenRegistrar> {
  private final Provider<PushApi> apiProvider;

  private final Provider<PushTokenSource> tokenSourceProvider;

  /**
   * This is a plain String binding, and whatever string the component binds here becomes the
   * registrar's appVersion argument.
   */
  private final Provider<String> appVersionProvider;

  public PushTokenRegistrar_Factory(Provider<PushApi> apiProvider,
      Provider<PushTokenSource> tokenSourceProvider, Provider<String> appVersionProvider) {
    this.apiProvider = apiProvider;
    this.tokenSourceProvider = tokenSourceProvider;
    this.appVersionProvider = appVersionProvider;
  }

  @Override
  public PushTokenRegistrar get() {
    return newInstance(apiProvider.get(), tokenSourceProvider.get(), appVersionProvider.get());
  }

  public static PushTokenRegistrar_Factory create(Provider<PushApi> apiProvider,
      Provider<PushTokenSource> tokenSourceProvider, Provider<String> appVersionProvider) {
    return new PushTokenRegistrar_Factory(apiProvider, tokenSourceProvider, appVersionProvider);
  }

  public static PushTokenRegistrar newInstance(PushApi api, PushTokenSource tokenSource,
      String appVersion) {
    return new PushTokenRegistrar(api, tokenSource, appVersion);
  }
}
