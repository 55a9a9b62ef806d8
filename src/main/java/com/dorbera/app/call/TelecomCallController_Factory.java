/*
 * Builds TelecomCallController objects from a Context and a CoroutineScope. create stores the two
 * providers, get() resolves them, and newInstance calls the constructor with them in that order.
 */
package com.dorbera.app.call;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TelecomCallController_Factory implements Factory<TelecomCallController> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public TelecomCallController_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public TelecomCallController get() {
    return newInstance(contextProvider.get(), scopeProvider.get());
  }

  public static TelecomCallController_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new TelecomCallController_Factory(contextProvider, scopeProvider);
  }

  /**
   * Static path for building a controller from ready values, without going through the providers.
   */
  public static TelecomCallController newInstance(Context context, CoroutineScope scope) {
    return new TelecomCallController(context, scope);
  }
}
