/*
 * Declares the method Dagger calls to fill a ReplyReceiver's injected fields.
 */
package com.dorbera.app.push;

public interface ReplyReceiver_GeneratedInjector {
  void injectReplyReceiver(ReplyReceiver replyReceiver);
}
