/*
 * Builds the auth-header interceptor by taking a session manager, a token store and a version code
 * from their providers and handing them to the network module. Instances hold only provider
 * references, so each get() resolves all three dependencies again and asks the module for a new
 * result.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.auth.AuthHeadersInterceptor;
import com.dorbera.app.data.auth.SessionManager;
import com.dorbera.app.data.auth.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideAuthHeadersInterceptorFactory implements Factory<AuthHeadersInterceptor> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<Integer> appVersionCodeProvider;

  public NetworkModule_ProvideAuthHeadersInterceptorFactory(
      Provider<SessionManager> sessionManagerProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<Integer> appVersionCodeProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.appVersionCodeProvider = appVersionCodeProvider;
  }

  @Override
  public AuthHeadersInterceptor get() {
    // Java evaluates arguments left to right, so the session manager is fetched before the token
    // store. The Integer is unboxed to int, so a null version code would throw a
    // NullPointerException here.
    return provideAuthHeadersInterceptor(sessionManagerProvider.get(), tokenStoreProvider.get(), appVersionCodeProvider.get());
  }

  public static NetworkModule_ProvideAuthHeadersInterceptorFactory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<Integer> appVersionCodeProvider) {
    return new NetworkModule_ProvideAuthHeadersInterceptorFactory(sessionManagerProvider, tokenStoreProvider, appVersionCodeProvider);
  }

  public static AuthHeadersInterceptor provideAuthHeadersInterceptor(
      SessionManager sessionManager, TokenStore tokenStore, int appVersionCode) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthHeadersInterceptor(sessionManager, tokenStore, appVersionCode));
  }
}
