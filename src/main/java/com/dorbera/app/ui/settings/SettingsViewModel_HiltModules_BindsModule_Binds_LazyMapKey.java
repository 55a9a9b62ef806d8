package com.dorbera.app.ui.settings;

/**
 * This string key must match SettingsViewModel's fully qualified name, or lookups miss.
 */
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsViewModel keepFieldType;

  // Fully qualified name of the class used as the lazy map key.
  public static String lazyClassKeyName = "com.dorbera.app.ui.settings.SettingsViewModel";
}
