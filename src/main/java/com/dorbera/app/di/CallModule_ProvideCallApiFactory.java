package com.dorbera.app.di;

import com.dorbera.app.call.CallApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Takes Retrofit rather than OkHttpClient, so CallApi calls use that Retrofit's base URL, client
 * and interceptors.
 */
public final class CallModule_ProvideCallApiFactory implements Factory<CallApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CallModule_ProvideCallApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CallApi get() {
    return provideCallApi(retrofitProvider.get());
  }

  public static CallModule_ProvideCallApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new CallModule_ProvideCallApiFactory(retrofitProvider);
  }

  public static CallApi provideCallApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(CallModule.INSTANCE.provideCallApi(retrofit));
  }
}
