/*
 * Records the class-key name string for the KeyModule map entry, alongside a field typed as the
 * view model.
 */
package com.dorbera.app.ui.support;

public final class SupportChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SupportChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorbera.app.ui.support.SupportChatViewModel";
}
