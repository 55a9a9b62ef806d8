package com.dorbera.app.ui.notifications;

/**
 * This string key must match BellBadgeViewModel's fully qualified name, or lookups miss.
 */
public final class BellBadgeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BellBadgeViewModel keepFieldType;

  // Fully qualified name of the class used as the lazy map key.
  public static String lazyClassKeyName = "com.dorbera.app.ui.notifications.BellBadgeViewModel";
}
