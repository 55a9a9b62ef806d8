/*
 * Gives the class name used as the lazy map key for SignedInViewModel's flag entry, with a field
 * typed to that class.
 */
package com.dorbera.app.ui.nav;

public final class SignedInViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SignedInViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorbera.app.ui.nav.SignedInViewModel";
}
