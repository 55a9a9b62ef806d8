/*
 * Declares the single hook through which a CallActionReceiver gets its injected dependencies.
 */
package com.dorbera.app.call;

public interface CallActionReceiver_GeneratedInjector {
  void injectCallActionReceiver(CallActionReceiver callActionReceiver);
}
