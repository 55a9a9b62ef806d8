/*
 * Keeps LinkScanViewModel's qualified name as a string key, beside a field of that type.
 */
package com.dorbera.app.ui.auth;

public final class LinkScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dorbera.app.ui.auth.LinkScanViewModel";

  static LinkScanViewModel keepFieldType;
}
