package com.dorbera.app.di;

import com.dorbera.app.ui.support.SupportChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Takes Retrofit, so SupportChatApi calls go through that Retrofit's base URL and client.
 */
public final class DrawerModule_Companion_ProvideSupportChatApiFactory implements Factory<SupportChatApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DrawerModule_Companion_ProvideSupportChatApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SupportChatApi get() {
    return provideSupportChatApi(retrofitProvider.get());
  }

  public static DrawerModule_Companion_ProvideSupportChatApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DrawerModule_Companion_ProvideSupportChatApiFactory(retrofitProvider);
  }

  public static SupportChatApi provideSupportChatApi(Retrofit retrofit) {
    // The module method lives on DrawerModule's companion object, so the call goes through
    // Companion instead of INSTANCE. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DrawerModule.Companion.provideSupportChatApi(retrofit));
  }
}
