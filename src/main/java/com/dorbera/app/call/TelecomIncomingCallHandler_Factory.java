/*
 * Produces TelecomIncomingCallHandler objects that depend on the call coordinator and the call
 * notifications helper. create only stores the two providers. get() resolves both and passes them
 * to newInstance, which calls the constructor.
 */
package com.dorbera.app.call;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TelecomIncomingCallHandler_Factory implements Factory<TelecomIncomingCallHandler> {
  private final Provider<CallCoordinator> coordinatorProvider;

  private final Provider<CallNotifications> notificationsProvider;

  public TelecomIncomingCallHandler_Factory(Provider<CallCoordinator> coordinatorProvider,
      Provider<CallNotifications> notificationsProvider) {
    this.coordinatorProvider = coordinatorProvider;
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public TelecomIncomingCallHandler get() {
    // The coordinator is fetched first, then the notifications helper. Neither result is kept in
    // this factory, so each call builds a new handler.
    return newInstance(coordinatorProvider.get(), notificationsProvider.get());
  }

  public static TelecomIncomingCallHandler_Factory create(
      Provider<CallCoordinator> coordinatorProvider,
      Provider<CallNotifications> notificationsProvider) {
    return new TelecomIncomingCallHandler_Factory(coordinatorProvider, notificationsProvider);
  }

  /**
   * The parameter order must match the handler constructor: coordinator first, then notifications.
   */
  public static TelecomIncomingCallHandler newInstance(CallCoordinator coordinator,
      CallNotifications notifications) {
    return new TelecomIncomingCallHandler(coordinator, notifications);
  }
}
