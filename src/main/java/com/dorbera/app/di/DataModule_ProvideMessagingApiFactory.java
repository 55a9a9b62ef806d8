/*
 * Supplies MessagingApi by handing the Retrofit from its provider to DataModule's
 * provideMessagingApi. Nothing is held between get calls, so each one fetches Retrofit and builds
 * the API again.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.api.MessagingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideMessagingApiFactory implements Factory<MessagingApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvideMessagingApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessagingApi get() {
    return provideMessagingApi(retrofitProvider.get());
  }

  public static DataModule_ProvideMessagingApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvideMessagingApiFactory(retrofitProvider);
  }

  public static MessagingApi provideMessagingApi(Retrofit retrofit) {
    // Throws NullPointerException if the module gives back null.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideMessagingApi(retrofit));
  }
}
