/*
 * Holds, as a string, the fully qualified name of the class that keys the CallSettingsViewModel
 * KeyModule map entry.
 */
package com.dorbera.app.ui.calls;

public final class CallSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dorbera.app.ui.calls.CallSettingsViewModel";

  static CallSettingsViewModel keepFieldType;
}
