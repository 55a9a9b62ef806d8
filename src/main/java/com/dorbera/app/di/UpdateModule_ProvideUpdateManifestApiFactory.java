/*
 * Supplies the update manifest API: the Retrofit instance from the single provider goes to the
 * update module, and a null result is rejected. Like the push and thread API factories, it depends
 * only on Retrofit.
 */
package com.dorbera.app.di;

import com.dorbera.app.update.UpdateManifestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class UpdateModule_ProvideUpdateManifestApiFactory implements Factory<UpdateManifestApi> {
  private final Provider<Retrofit> retrofitProvider;

  public UpdateModule_ProvideUpdateManifestApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateManifestApi get() {
    // Each call asks for Retrofit and invokes the module anew.
    return provideUpdateManifestApi(retrofitProvider.get());
  }

  public static UpdateModule_ProvideUpdateManifestApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new UpdateModule_ProvideUpdateManifestApiFactory(retrofitProvider);
  }

  public static UpdateManifestApi provideUpdateManifestApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(UpdateModule.INSTANCE.provideUpdateManifestApi(retrofit));
  }
}
