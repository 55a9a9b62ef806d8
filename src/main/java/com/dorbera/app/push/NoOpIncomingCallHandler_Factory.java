/*
 * Supplies Dagger with NoOpIncomingCallHandler instances that need no dependencies, through one
 * shared factory object. Each get builds a new handler.
 */
package com.dorbera.app.push;

import dagger.internal.Factory;

public final class NoOpIncomingCallHandler_Factory implements Factory<NoOpIncomingCallHandler> {
  @Override
  public NoOpIncomingCallHandler get() {
    return newInstance();
  }

  public static NoOpIncomingCallHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoOpIncomingCallHandler newInstance() {
    return new NoOpIncomingCallHandler();
  }

  /**
   * The holder lets the JVM create the shared factory once, on the first create call.
   */
  private static final class InstanceHolder {
    static final NoOpIncomingCallHandler_Factory INSTANCE = new NoOpIncomingCallHandler_Factory();
  }
}
