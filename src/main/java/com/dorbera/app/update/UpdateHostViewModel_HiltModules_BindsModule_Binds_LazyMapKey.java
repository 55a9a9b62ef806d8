/*
 * Holds the map key as a class-name string beside a field typed UpdateHostViewModel.
 */
package com.dorbera.app.update;

public final class UpdateHostViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static UpdateHostViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorbera.app.update.UpdateHostViewModel";
}
