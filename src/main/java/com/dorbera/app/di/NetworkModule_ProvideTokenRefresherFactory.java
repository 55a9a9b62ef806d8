/*
 * Supplies the token refresher by handing a token store, a session manager and a base URL string
 * to the network module. It uses the same TokenStore and SessionManager types as the auth-header
 * interceptor factory. Its output type is one of the three inputs of the OkHttp client factory, so
 * this binding must resolve before a client can be built.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.auth.SessionManager;
import com.dorbera.app.data.auth.TokenRefresher;
import com.dorbera.app.data.auth.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideTokenRefresherFactory implements Factory<TokenRefresher> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * This provider is typed only as String, so the wiring that passes it in decides which string
   * binding it is.
   */
  private final Provider<String> baseUrlProvider;

  public NetworkModule_ProvideTokenRefresherFactory(Provider<TokenStore> tokenStoreProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<String> baseUrlProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public TokenRefresher get() {
    return provideTokenRefresher(tokenStoreProvider.get(), sessionManagerProvider.get(), baseUrlProvider.get());
  }

  public static NetworkModule_ProvideTokenRefresherFactory create(
      Provider<TokenStore> tokenStoreProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<String> baseUrlProvider) {
    return new NetworkModule_ProvideTokenRefresherFactory(tokenStoreProvider, sessionManagerProvider, baseUrlProvider);
  }

  public static TokenRefresher provideTokenRefresher(TokenStore tokenStore,
      SessionManager sessionManager, String baseUrl) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTokenRefresher(tokenStore, sessionManager, baseUrl));
  }
}
