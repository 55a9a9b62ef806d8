/*
 * Supplies MeApi by handing the Retrofit from its provider to DataModule's provideMeApi. The
 * Retrofit is fetched only when get runs, not when the factory is created.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.api.MeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideMeApiFactory implements Factory<MeApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvideMeApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MeApi get() {
    return provideMeApi(retrofitProvider.get());
  }

  public static DataModule_ProvideMeApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvideMeApiFactory(retrofitProvider);
  }

  public static MeApi provideMeApi(Retrofit retrofit) {
    // A null from provideMeApi throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideMeApi(retrofit));
  }
}
