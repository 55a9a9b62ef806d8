/*
 * Supplies SendApi by giving the Retrofit from its provider to DataModule's provideSendApi.
 * Retrofit is requested lazily, inside get, and each call builds through the module again.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.api.SendApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideSendApiFactory implements Factory<SendApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvideSendApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SendApi get() {
    return provideSendApi(retrofitProvider.get());
  }

  public static DataModule_ProvideSendApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvideSendApiFactory(retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; a null result throws
   * NullPointerException.
   */
  public static SendApi provideSendApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideSendApi(retrofit));
  }
}
