/*
 * Builds AppUpdater objects from three providers: the manifest API, the HTTP client and the
 * Context. Each get call pulls a fresh value from every provider and passes them to newInstance,
 * so the providers' own scoping decides whether those dependencies are shared.
 */
package com.dorbera.app.update;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class AppUpdater_Factory implements Factory<AppUpdater> {
  private final Provider<UpdateManifestApi> apiProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Context> contextProvider;

  public AppUpdater_Factory(Provider<UpdateManifestApi> apiProvider,
      Provider<OkHttpClient> clientProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppUpdater get() {
    return newInstance(apiProvider.get(), clientProvider.get(), contextProvider.get());
  }

  public static AppUpdater_Factory create(Provider<UpdateManifestApi> apiProvider,
      Provider<OkHttpClient> clientProvider, Provider<Context> contextProvider) {
    return new AppUpdater_Factory(apiProvider, clientProvider, contextProvider);
  }

  /**
   * Static entry point that skips the providers, so callers already holding all three dependencies
   * can build an AppUpdater directly.
   */
  public static AppUpdater newInstance(UpdateManifestApi api, OkHttpClient client, Context context) {
    return new AppUpdater(api, client, context);
  }
}
