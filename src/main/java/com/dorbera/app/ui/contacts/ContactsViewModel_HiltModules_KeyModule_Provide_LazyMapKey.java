/*
 * Records the class name used as the lazy key for the KeyModule entry.
 */
package com.dorbera.app.ui.contacts;

public final class ContactsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dorbera.app.ui.contacts.ContactsViewModel";

  static ContactsViewModel keepFieldType;
}
