/*
 * Creates PendingThreadOpener objects, which need no dependencies. get() and newInstance call the
 * no-argument constructor on every call, while create returns one shared factory held in a lazily
 * initialized holder class.
 */
package com.dorbera.app.ui.nav;

import dagger.internal.Factory;

public final class PendingThreadOpener_Factory implements Factory<PendingThreadOpener> {
  @Override
  public PendingThreadOpener get() {
    return newInstance();
  }

  public static PendingThreadOpener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PendingThreadOpener newInstance() {
    return new PendingThreadOpener();
  }

  private static final class InstanceHolder {
    static final PendingThreadOpener_Factory INSTANCE = new PendingThreadOpener_Factory();
  }
}
