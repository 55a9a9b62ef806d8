/*
 * Gives the class name used as the lazy map key for HomeViewModel's binds entry, with a field
 * typed to that class.
 */
package com.dorbera.app.ui.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorbera.app.ui.home.HomeViewModel";
}
