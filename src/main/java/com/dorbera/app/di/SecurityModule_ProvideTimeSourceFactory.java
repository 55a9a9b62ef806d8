/*
 * Supplies the TimeSource from the security module. It needs no inputs, so create() returns a
 * single factory held in InstanceHolder, and each get() repeats the module call with a null check.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.security.TimeSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecurityModule_ProvideTimeSourceFactory implements Factory<TimeSource> {
  @Override
  public TimeSource get() {
    return provideTimeSource();
  }

  public static SecurityModule_ProvideTimeSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeSource provideTimeSource() {
    return Preconditions.checkNotNullFromProvides(SecurityModule.INSTANCE.provideTimeSource());
  }

  private static final class InstanceHolder {
    static final SecurityModule_ProvideTimeSourceFactory INSTANCE = new SecurityModule_ProvideTimeSourceFactory();
  }
}
