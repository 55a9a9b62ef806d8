/*
 * Supplies the thread extras API by passing the provided Retrofit instance to the thread module's
 * companion object and then null-checking the result.
 */
package com.dorbera.app.di;

import com.dorbera.app.ui.thread.ThreadExtrasApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ThreadModule_Companion_ProvideThreadExtrasApiFactory implements Factory<ThreadExtrasApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ThreadModule_Companion_ProvideThreadExtrasApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ThreadExtrasApi get() {
    return provideThreadExtrasApi(retrofitProvider.get());
  }

  public static ThreadModule_Companion_ProvideThreadExtrasApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ThreadModule_Companion_ProvideThreadExtrasApiFactory(retrofitProvider);
  }

  public static ThreadExtrasApi provideThreadExtrasApi(Retrofit retrofit) {
    // The call goes through Companion rather than a module INSTANCE, because the provider method
    // lives on the companion object of ThreadModule.
    return Preconditions.checkNotNullFromProvides(ThreadModule.Companion.provideThreadExtrasApi(retrofit));
  }
}
