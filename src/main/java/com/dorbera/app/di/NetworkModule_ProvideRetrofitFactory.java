/*
 * Produces the Retrofit instance from a base URL string, an OkHttpClient and a kotlinx Json
 * configuration. All three come from providers and are passed unchanged to the network module. The
 * client provider links this factory to the OkHttp factory in this package. The push, thread and
 * update API factories here each take a Retrofit provider as their input.
 */
package com.dorbera.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<String> baseUrlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // Base URL, client and Json are resolved in that order on each call.
    return provideRetrofit(baseUrlProvider.get(), clientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(Provider<String> baseUrlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    return new NetworkModule_ProvideRetrofitFactory(baseUrlProvider, clientProvider, jsonProvider);
  }

  public static Retrofit provideRetrofit(String baseUrl, OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(baseUrl, client, json));
  }
}
