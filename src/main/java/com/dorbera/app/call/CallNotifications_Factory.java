/*
 * Creates CallNotifications objects that need only an Android Context. create wraps the context
 * provider, get() resolves it, and newInstance calls the constructor.
 */
package com.dorbera.app.call;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallNotifications_Factory implements Factory<CallNotifications> {
  private final Provider<Context> contextProvider;

  public CallNotifications_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallNotifications get() {
    // Each call resolves the context again and returns a new CallNotifications instance.
    return newInstance(contextProvider.get());
  }

  public static CallNotifications_Factory create(Provider<Context> contextProvider) {
    return new CallNotifications_Factory(contextProvider);
  }

  public static CallNotifications newInstance(Context context) {
    return new CallNotifications(context);
  }
}
