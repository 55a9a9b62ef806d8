/*
 * Holds, as a string, the fully qualified name of the class that keys the KeyModule map entry.
 */
package com.dorbera.app.ui.calls;

public final class DialpadViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dorbera.app.ui.calls.DialpadViewModel";

  static DialpadViewModel keepFieldType;
}
