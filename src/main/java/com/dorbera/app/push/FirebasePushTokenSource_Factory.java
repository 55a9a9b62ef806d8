/*
 * Supplies Dagger with FirebasePushTokenSource instances that need no dependencies, through one
 * shared factory object. Each get builds a new source.
 */
package com.dorbera.app.push;

import dagger.internal.Factory;

public final class FirebasePushTokenSource_Factory implements Factory<FirebasePushTokenSource> {
  @Override
  public FirebasePushTokenSource get() {
    return newInstance();
  }

  public static FirebasePushTokenSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebasePushTokenSource newInstance() {
    return new FirebasePushTokenSource();
  }

  /**
   * The holder lets the JVM create the shared factory once, on the first create call.
   */
  private static final class InstanceHolder {
    static final FirebasePushTokenSource_Factory INSTANCE = new FirebasePushTokenSource_Factory();
  }
}
