/*
 * Sets the notifications and coordinator fields of an existing CallForegroundService from Dagger
 * providers. injectMembers resolves each provider and hands the value to a static setter for that
 * field. The setters can also be called on their own with values already in hand.
 */
package com.dorbera.app.call;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CallForegroundService_MembersInjector implements MembersInjector<CallForegroundService> {
  private final Provider<CallNotifications> notificationsProvider;

  private final Provider<CallCoordinator> coordinatorProvider;

  public CallForegroundService_MembersInjector(Provider<CallNotifications> notificationsProvider,
      Provider<CallCoordinator> coordinatorProvider) {
    this.notificationsProvider = notificationsProvider;
    this.coordinatorProvider = coordinatorProvider;
  }

  public static MembersInjector<CallForegroundService> create(
      Provider<CallNotifications> notificationsProvider,
      Provider<CallCoordinator> coordinatorProvider) {
    return new CallForegroundService_MembersInjector(notificationsProvider, coordinatorProvider);
  }

  @Override
  public void injectMembers(CallForegroundService instance) {
    // Notifications are assigned before the coordinator. Each provider is resolved just before its
    // own field is written, so if the coordinator provider throws, the notifications field is
    // already set.
    injectNotifications(instance, notificationsProvider.get());
    injectCoordinator(instance, coordinatorProvider.get());
  }

  public static void injectNotifications(CallForegroundService instance,
      CallNotifications notifications) {
    instance.notifications = notifications;
  }

  public static void injectCoordinator(CallForegroundService instance,
      CallCoordinator coordinator) {
    instance.coordinator = coordinator;
  }
}
