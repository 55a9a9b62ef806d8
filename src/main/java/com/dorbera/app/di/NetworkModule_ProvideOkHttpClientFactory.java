/*
 * Assembles the OkHttp client from three collaborators, each fetched from its provider and passed
 * to the network module: an auth-header interceptor, an org-header interceptor and a token
 * refresher. The Retrofit factory in this package takes an OkHttpClient provider as one of its
 * inputs. Nothing is cached here, so each get() obtains the collaborators and asks the module for
 * a client anew.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.auth.AuthHeadersInterceptor;
import com.dorbera.app.data.auth.TokenRefresher;
import com.dorbera.app.data.net.OrgHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthHeadersInterceptor> authHeadersInterceptorProvider;

  private final Provider<OrgHeaderInterceptor> orgHeaderInterceptorProvider;

  private final Provider<TokenRefresher> tokenRefresherProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<AuthHeadersInterceptor> authHeadersInterceptorProvider,
      Provider<OrgHeaderInterceptor> orgHeaderInterceptorProvider,
      Provider<TokenRefresher> tokenRefresherProvider) {
    this.authHeadersInterceptorProvider = authHeadersInterceptorProvider;
    this.orgHeaderInterceptorProvider = orgHeaderInterceptorProvider;
    this.tokenRefresherProvider = tokenRefresherProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call resolves all three providers in parameter order before the module call: the
    // auth-header interceptor first, then the org-header interceptor, then the token refresher.
    return provideOkHttpClient(authHeadersInterceptorProvider.get(), orgHeaderInterceptorProvider.get(), tokenRefresherProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<AuthHeadersInterceptor> authHeadersInterceptorProvider,
      Provider<OrgHeaderInterceptor> orgHeaderInterceptorProvider,
      Provider<TokenRefresher> tokenRefresherProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(authHeadersInterceptorProvider, orgHeaderInterceptorProvider, tokenRefresherProvider);
  }

  public static OkHttpClient provideOkHttpClient(AuthHeadersInterceptor authHeadersInterceptor,
      OrgHeaderInterceptor orgHeaderInterceptor, TokenRefresher tokenRefresher) {
    // A null client from the module becomes a NullPointerException here instead of reaching
    // Retrofit or any other consumer.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(authHeadersInterceptor, orgHeaderInterceptor, tokenRefresher));
  }
}
