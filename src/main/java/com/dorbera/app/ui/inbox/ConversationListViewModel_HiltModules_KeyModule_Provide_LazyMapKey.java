/*
 * Gives the class name used as the lazy map key for ConversationListViewModel's flag entry,
 * alongside a field typed to that class.
 */
package com.dorbera.app.ui.inbox;

public final class ConversationListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ConversationListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorbera.app.ui.inbox.ConversationListViewModel";
}
