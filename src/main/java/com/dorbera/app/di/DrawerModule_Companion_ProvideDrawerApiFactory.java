package com.dorbera.app.di;

import com.dorbera.app.ui.drawer.DrawerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Takes Retrofit, so DrawerApi calls go through that Retrofit's base URL and client.
 */
public final class DrawerModule_Companion_ProvideDrawerApiFactory implements Factory<DrawerApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DrawerModule_Companion_ProvideDrawerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DrawerApi get() {
    return provideDrawerApi(retrofitProvider.get());
  }

  public static DrawerModule_Companion_ProvideDrawerApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DrawerModule_Companion_ProvideDrawerApiFactory(retrofitProvider);
  }

  public static DrawerApi provideDrawerApi(Retrofit retrofit) {
    // The module method lives on DrawerModule's companion object, so the call goes through
    // Companion instead of INSTANCE. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DrawerModule.Companion.provideDrawerApi(retrofit));
  }
}
