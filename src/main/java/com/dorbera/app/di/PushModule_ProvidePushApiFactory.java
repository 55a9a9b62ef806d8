/*
 * Obtains the push API from the push module, which receives the Retrofit instance pulled from the
 * factory's only provider. A null result is rejected.
 */
package com.dorbera.app.di;

import com.dorbera.app.push.PushApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class PushModule_ProvidePushApiFactory implements Factory<PushApi> {
  private final Provider<Retrofit> retrofitProvider;

  public PushModule_ProvidePushApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushApi get() {
    // Each get() requests a Retrofit and calls the module again, so any reuse of instances comes
    // from the scope of the bindings involved.
    return providePushApi(retrofitProvider.get());
  }

  public static PushModule_ProvidePushApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new PushModule_ProvidePushApiFactory(retrofitProvider);
  }

  public static PushApi providePushApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(PushModule.INSTANCE.providePushApi(retrofit));
  }
}
