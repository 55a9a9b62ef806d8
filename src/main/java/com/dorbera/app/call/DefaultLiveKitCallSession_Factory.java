/*
 * Supplies DefaultLiveKitCallSession instances built from a Context and a coroutine scope. create
 * and the constructor only store the two providers. Both are resolved when get() is called, and
 * get() passes them to newInstance.
 */
package com.dorbera.app.call;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DefaultLiveKitCallSession_Factory implements Factory<DefaultLiveKitCallSession> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public DefaultLiveKitCallSession_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public DefaultLiveKitCallSession get() {
    // The context is resolved before the scope, and every call returns a new session object rather
    // than a shared one.
    return newInstance(contextProvider.get(), scopeProvider.get());
  }

  public static DefaultLiveKitCallSession_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new DefaultLiveKitCallSession_Factory(contextProvider, scopeProvider);
  }

  public static DefaultLiveKitCallSession newInstance(Context context, CoroutineScope scope) {
    return new DefaultLiveKitCallSession(context, scope);
  }
}
