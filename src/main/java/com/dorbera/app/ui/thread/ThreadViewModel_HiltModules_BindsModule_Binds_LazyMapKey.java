/*
 * Records the class-key name string for the BindsModule entry, with a field typed as
 * ThreadViewModel.
 */
package com.dorbera.app.ui.thread;

public final class ThreadViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ThreadViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dorbera.app.ui.thread.ThreadViewModel";
}
