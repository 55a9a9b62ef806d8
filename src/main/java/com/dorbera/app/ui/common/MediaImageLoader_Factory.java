/*
 * Builds MediaImageLoader instances for Dagger: get() pulls an OkHttpClient from the held provider
 * and passes it to newInstance, which calls the constructor directly.
 */
package com.dorbera.app.ui.common;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class MediaImageLoader_Factory implements Factory<MediaImageLoader> {
  private final Provider<OkHttpClient> clientProvider;

  public MediaImageLoader_Factory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public MediaImageLoader get() {
    // Asks the provider again on every call, so whether the client is shared depends on how its
    // own binding is scoped.
    return newInstance(clientProvider.get());
  }

  public static MediaImageLoader_Factory create(Provider<OkHttpClient> clientProvider) {
    return new MediaImageLoader_Factory(clientProvider);
  }

  public static MediaImageLoader newInstance(OkHttpClient client) {
    return new MediaImageLoader(client);
  }
}
