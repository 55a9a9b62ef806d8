package com.dorbera.app;

public interface DorberaApp_GeneratedInjector {
  /**
   * Acts on the passed DorberaApp instance and returns nothing to the caller.
   */
  void injectDorberaApp(DorberaApp dorberaApp);
}
