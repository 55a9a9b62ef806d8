/*
 * Same key record as the BindsModule one, here for the KeyModule map entry.
 */
package com.dorbera.app.update;

public final class UpdateHostViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UpdateHostViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorbera.app.update.UpdateHostViewModel";
}
