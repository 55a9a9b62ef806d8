package com.dorbera.app.ui.notifications;

/**
 * This string key must match BellViewModel's fully qualified name, or lookups miss.
 */
public final class BellViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BellViewModel keepFieldType;

  // Fully qualified name of the class used as the lazy map key.
  public static String lazyClassKeyName = "com.dorbera.app.ui.notifications.BellViewModel";
}
