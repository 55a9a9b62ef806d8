/*
 * Supplies the app version name from the push module. With no dependencies, one holder-initialized
 * factory is shared, and each get() calls the module again and throws a NullPointerException if it
 * returns null.
 */
package com.dorbera.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushModule_ProvideAppVersionNameFactory implements Factory<String> {
  @Override
  public String get() {
    return provideAppVersionName();
  }

  public static PushModule_ProvideAppVersionNameFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideAppVersionName() {
    return Preconditions.checkNotNullFromProvides(PushModule.INSTANCE.provideAppVersionName());
  }

  private static final class InstanceHolder {
    static final PushModule_ProvideAppVersionNameFactory INSTANCE = new PushModule_ProvideAppVersionNameFactory();
  }
}
