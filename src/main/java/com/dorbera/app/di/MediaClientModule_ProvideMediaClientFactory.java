/*
 * Supplies an OkHttpClient from MediaClientModule's provideMediaClient, which takes no inputs, so
 * create always hands back one shared factory.
 */
package com.dorbera.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class MediaClientModule_ProvideMediaClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideMediaClient();
  }

  public static MediaClientModule_ProvideMediaClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideMediaClient() {
    return Preconditions.checkNotNullFromProvides(MediaClientModule.INSTANCE.provideMediaClient());
  }

  /**
   * Built on first access to this holder; JVM class initialisation makes that happen once, even
   * across threads.
   */
  private static final class InstanceHolder {
    static final MediaClientModule_ProvideMediaClientFactory INSTANCE = new MediaClientModule_ProvideMediaClientFactory();
  }
}
