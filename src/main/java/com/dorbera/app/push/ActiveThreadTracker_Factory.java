/*
 * Hands Dagger ActiveThreadTracker instances that need no dependencies, through one shared factory
 * object.
 */
package com.dorbera.app.push;

import dagger.internal.Factory;

public final class ActiveThreadTracker_Factory implements Factory<ActiveThreadTracker> {
  @Override
  public ActiveThreadTracker get() {
    return newInstance();
  }

  public static ActiveThreadTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActiveThreadTracker newInstance() {
    return new ActiveThreadTracker();
  }

  /**
   * The nested holder makes the JVM build the shared factory once, on the first create call.
   */
  private static final class InstanceHolder {
    static final ActiveThreadTracker_Factory INSTANCE = new ActiveThreadTracker_Factory();
  }
}
