/*
 * Supplies the app version code as a boxed Integer by delegating to the network module's shared
 * instance, and reuses one stateless factory object for every request.
 */
package com.dorbera.app.di;

import dagger.internal.Factory;

public final class NetworkModule_ProvideAppVersionCodeFactory implements Factory<Integer> {
  @Override
  public Integer get() {
    return provideAppVersionCode();
  }

  public static NetworkModule_ProvideAppVersionCodeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static int provideAppVersionCode() {
    return NetworkModule.INSTANCE.provideAppVersionCode();
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideAppVersionCodeFactory INSTANCE = new NetworkModule_ProvideAppVersionCodeFactory();
  }
}
