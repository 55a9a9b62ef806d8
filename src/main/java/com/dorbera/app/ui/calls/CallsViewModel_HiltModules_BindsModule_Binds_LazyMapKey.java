/*
 * Holds, as a string, the fully qualified name of the class that keys the BindsModule map entry.
 */
package com.dorbera.app.ui.calls;

public final class CallsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dorbera.app.ui.calls.CallsViewModel";

  static CallsViewModel keepFieldType;
}
