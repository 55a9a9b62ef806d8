/*
 * Builds PushRouter objects for Dagger from four dependencies: a session sign-out action, an
 * incoming call handler, a message notifier and an active-thread tracker. get resolves each
 * provider and passes the results to newInstance, which calls the PushRouter constructor with them
 * in that same order.
 */
package com.dorbera.app.push;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushRouter_Factory implements Factory<PushRouter> {
  private final Provider<SessionSignOut> sessionSignOutProvider;

  private final Provider<IncomingCallHandler> callHandlerProvider;

  private final Provider<MessageNotifier> notifierProvider;

  private final Provider<ActiveThreadTracker> activeThreadProvider;

  public PushRouter_Factory(Provider<SessionSignOut> sessionSignOutProvider,
      Provider<IncomingCallHandler> callHandlerProvider,
      Provider<MessageNotifier> notifierProvider,
      Provider<ActiveThreadTracker> activeThreadProvider) {
    this.sessionSignOutProvider = sessionSignOutProvider;
    this.callHandlerProvider = callHandlerProvider;
    this.notifierProvider = notifierProvider;
    this.activeThreadProvider = activeThreadProvider;
  }

  @Override
  public PushRouter get() {
    // Every get reads all four providers again, in constructor argument order, and nothing is
    // cached here.
    return newInstance(sessionSignOutProvider.get(), callHandlerProvider.get(), notifierProvider.get(), activeThreadProvider.get());
  }

  public static PushRouter_Factory create(Provider<SessionSignOut> sessionSignOutProvider,
      Provider<IncomingCallHandler> callHandlerProvider,
      Provider<MessageNotifier> notifierProvider,
      Provider<ActiveThreadTracker> activeThreadProvider) {
    return new PushRouter_Factory(sessionSignOutProvider, callHandlerProvider, notifierProvider, activeThreadProvider);
  }

  /**
   * A static entry point for callers that already hold the four dependencies and want to bypass
   * the providers.
   */
  public static PushRouter newInstance(SessionSignOut sessionSignOut,
      IncomingCallHandler callHandler, MessageNotifier notifier, ActiveThreadTracker activeThread) {
    return new PushRouter(sessionSignOut, callHandler, notifier, activeThread);
  }
}
