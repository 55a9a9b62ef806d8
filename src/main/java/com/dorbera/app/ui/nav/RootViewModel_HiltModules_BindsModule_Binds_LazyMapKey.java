/*
 * Class name used as the lazy map key for RootViewModel's binds entry, plus a typed field.
 */
package com.dorbera.app.ui.nav;

public final class RootViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RootViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorbera.app.ui.nav.RootViewModel";
}
