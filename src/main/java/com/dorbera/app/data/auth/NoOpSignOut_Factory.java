/*
 * Hands out NoOpSignOut objects. The factory has no dependencies, so a single factory instance is
 * shared.
 */
package com.dorbera.app.data.auth;

import dagger.internal.Factory;

public final class NoOpSignOut_Factory implements Factory<NoOpSignOut> {
  @Override
  public NoOpSignOut get() {
    return newInstance();
  }

  public static NoOpSignOut_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoOpSignOut newInstance() {
    return new NoOpSignOut();
  }

  /**
   * The shared factory is built lazily, when create first loads this holder class.
   */
  private static final class InstanceHolder {
    static final NoOpSignOut_Factory INSTANCE = new NoOpSignOut_Factory();
  }
}
