/*
 * Keeps UpdateRequiredViewModel's qualified name as a string key, beside a field of that type.
 */
package com.dorbera.app.ui.auth;

public final class UpdateRequiredViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dorbera.app.ui.auth.UpdateRequiredViewModel";

  static UpdateRequiredViewModel keepFieldType;
}
