/*
 * Supplies device information from the network module with no inputs, and rejects a null result
 * through Dagger's precondition check.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.api.DeviceInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideDeviceInfoFactory implements Factory<DeviceInfo> {
  @Override
  public DeviceInfo get() {
    return provideDeviceInfo();
  }

  public static NetworkModule_ProvideDeviceInfoFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceInfo provideDeviceInfo() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDeviceInfo());
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE, which gives one
   * lazily built, shared factory without locking.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideDeviceInfoFactory INSTANCE = new NetworkModule_ProvideDeviceInfoFactory();
  }
}
