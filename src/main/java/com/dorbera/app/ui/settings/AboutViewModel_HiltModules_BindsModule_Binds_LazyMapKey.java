package com.dorbera.app.ui.settings;

/**
 * This string key must match AboutViewModel's fully qualified name, or lookups miss.
 */
public final class AboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AboutViewModel keepFieldType;

  // Fully qualified name of the class used as the lazy map key.
  public static String lazyClassKeyName = "com.dorbera.app.ui.settings.AboutViewModel";
}
