/*
 * Builds RecordingPlayer objects from a Context provider and a ThreadExtrasApi provider. get
 * resolves both, context first, and passes them to newInstance, which calls the player's
 * constructor.
 */
package com.dorbera.app.ui.thread;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecordingPlayer_Factory implements Factory<RecordingPlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<ThreadExtrasApi> apiProvider;

  public RecordingPlayer_Factory(Provider<Context> contextProvider,
      Provider<ThreadExtrasApi> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public RecordingPlayer get() {
    // Both providers are queried on every call, so each call yields a separate player and none is
    // reused here.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  public static RecordingPlayer_Factory create(Provider<Context> contextProvider,
      Provider<ThreadExtrasApi> apiProvider) {
    return new RecordingPlayer_Factory(contextProvider, apiProvider);
  }

  public static RecordingPlayer newInstance(Context context, ThreadExtrasApi api) {
    return new RecordingPlayer(context, api);
  }
}
