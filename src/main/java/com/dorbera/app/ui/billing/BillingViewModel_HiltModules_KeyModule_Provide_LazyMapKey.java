/*
 * Holds, as a string, the fully qualified name of the class that keys the KeyModule map entry.
 */
package com.dorbera.app.ui.billing;

public final class BillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dorbera.app.ui.billing.BillingViewModel";

  static BillingViewModel keepFieldType;
}
