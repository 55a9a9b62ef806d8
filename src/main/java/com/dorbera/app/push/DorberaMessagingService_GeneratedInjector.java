/*
 * Declares the method Dagger calls to fill a DorberaMessagingService's injected fields.
 */
package com.dorbera.app.push;

public interface DorberaMessagingService_GeneratedInjector {
  void injectDorberaMessagingService(DorberaMessagingService dorberaMessagingService);
}
