/*
 * Gives the class name used as the lazy map key for LockViewModel's flag entry, with a field typed
 * to that class.
 */
package com.dorbera.app.ui.lock;

public final class LockViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LockViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorbera.app.ui.lock.LockViewModel";
}
