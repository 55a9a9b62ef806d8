/*
 * Declares the single hook through which a CallForegroundService gets its injected dependencies.
 */
package com.dorbera.app.call;

public interface CallForegroundService_GeneratedInjector {
  void injectCallForegroundService(CallForegroundService callForegroundService);
}
