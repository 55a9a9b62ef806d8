/*
 * Records the class name used as the lazy key for the ViewModel binding.
 */
package com.dorbera.app.ui.drawer;

public final class DrawerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dorbera.app.ui.drawer.DrawerViewModel";

  static DrawerViewModel keepFieldType;
}
