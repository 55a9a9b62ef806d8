/*
 * Declares one method that injects its dependencies into a given CallActivity instance.
 */
package com.dorbera.app.ui.call;

public interface CallActivity_GeneratedInjector {
  void injectCallActivity(CallActivity callActivity);
}
