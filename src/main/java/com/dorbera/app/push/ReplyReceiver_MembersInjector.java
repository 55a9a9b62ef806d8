/*
 * Fills the sendMessage and notifier fields of an already constructed ReplyReceiver. injectMembers
 * takes one value from each provider and routes it through the static setters. Callers may also
 * use those setters with values they build themselves.
 */
package com.dorbera.app.push;

import com.dorbera.app.data.thread.SendMessageUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ReplyReceiver_MembersInjector implements MembersInjector<ReplyReceiver> {
  private final Provider<SendMessageUseCase> sendMessageProvider;

  private final Provider<MessageNotifier> notifierProvider;

  public ReplyReceiver_MembersInjector(Provider<SendMessageUseCase> sendMessageProvider,
      Provider<MessageNotifier> notifierProvider) {
    this.sendMessageProvider = sendMessageProvider;
    this.notifierProvider = notifierProvider;
  }

  public static MembersInjector<ReplyReceiver> create(
      Provider<SendMessageUseCase> sendMessageProvider,
      Provider<MessageNotifier> notifierProvider) {
    return new ReplyReceiver_MembersInjector(sendMessageProvider, notifierProvider);
  }

  @Override
  public void injectMembers(ReplyReceiver instance) {
    // sendMessage is set before notifier, and each comes from a fresh provider call.
    injectSendMessage(instance, sendMessageProvider.get());
    injectNotifier(instance, notifierProvider.get());
  }

  /**
   * These are direct field writes, so both fields must stay accessible from this package.
   */
  public static void injectSendMessage(ReplyReceiver instance, SendMessageUseCase sendMessage) {
    instance.sendMessage = sendMessage;
  }

  public static void injectNotifier(ReplyReceiver instance, MessageNotifier notifier) {
    instance.notifier = notifier;
  }
}
