/*
 * Builds AndroidMessageNotifier objects for Dagger from an Android Context that a provider
 * supplies.
 */
package com.dorbera.app.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidMessageNotifier_Factory implements Factory<AndroidMessageNotifier> {
  private final Provider<Context> contextProvider;

  public AndroidMessageNotifier_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidMessageNotifier get() {
    // The Context is fetched from the provider on each get rather than at construction, so every
    // notifier gets whatever the provider returns at that moment.
    return newInstance(contextProvider.get());
  }

  public static AndroidMessageNotifier_Factory create(Provider<Context> contextProvider) {
    return new AndroidMessageNotifier_Factory(contextProvider);
  }

  public static AndroidMessageNotifier newInstance(Context context) {
    return new AndroidMessageNotifier(context);
  }
}
