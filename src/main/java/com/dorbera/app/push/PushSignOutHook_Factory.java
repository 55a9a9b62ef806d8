/*
 * Builds PushSignOutHook objects for Dagger from an Android Context that a provider supplies.
 */
package com.dorbera.app.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushSignOutHook_Factory implements Factory<PushSignOutHook> {
  private final Provider<Context> contextProvider;

  public PushSignOutHook_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PushSignOutHook get() {
    // The Context is read from the provider on each get, so the factory holds only the provider
    // and never a Context itself.
    return newInstance(contextProvider.get());
  }

  public static PushSignOutHook_Factory create(Provider<Context> contextProvider) {
    return new PushSignOutHook_Factory(contextProvider);
  }

  public static PushSignOutHook newInstance(Context context) {
    return new PushSignOutHook(context);
  }
}
