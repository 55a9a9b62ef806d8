package com.dorbera.app.ui.settings;

/**
 * This string key must match AppLockSettingsViewModel's fully qualified name, or lookups miss.
 */
public final class AppLockSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AppLockSettingsViewModel keepFieldType;

  // Fully qualified name of the class used as the lazy map key.
  public static String lazyClassKeyName = "com.dorbera.app.ui.settings.AppLockSettingsViewModel";
}
