/*
 * Supplies the link host string from the network module. It takes no dependencies, so create()
 * returns one lazily initialized shared factory, and every get() calls the module again and fails
 * with a NullPointerException on null.
 */
package com.dorbera.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideLinkHostFactory implements Factory<String> {
  @Override
  public String get() {
    return provideLinkHost();
  }

  public static NetworkModule_ProvideLinkHostFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideLinkHost() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLinkHost());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideLinkHostFactory INSTANCE = new NetworkModule_ProvideLinkHostFactory();
  }
}
