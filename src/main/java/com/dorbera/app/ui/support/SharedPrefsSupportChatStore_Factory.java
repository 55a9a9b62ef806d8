/*
 * Builds SharedPrefsSupportChatStore objects for Dagger from a Context provider. create wraps the
 * provider, and each get asks it for a Context and hands that to newInstance, which calls the
 * store's constructor directly.
 */
package com.dorbera.app.ui.support;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedPrefsSupportChatStore_Factory implements Factory<SharedPrefsSupportChatStore> {
  private final Provider<Context> contextProvider;

  public SharedPrefsSupportChatStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefsSupportChatStore get() {
    // A new store is built on every call, because nothing is cached here.
    return newInstance(contextProvider.get());
  }

  public static SharedPrefsSupportChatStore_Factory create(
      Provider<Context> contextProvider) {
    return new SharedPrefsSupportChatStore_Factory(contextProvider);
  }

  public static SharedPrefsSupportChatStore newInstance(Context context) {
    return new SharedPrefsSupportChatStore(context);
  }
}
