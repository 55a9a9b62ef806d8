/*
 * Builds a CallCoordinator from seven dependencies. create and the constructor only store the
 * providers, so nothing is resolved until get() runs. get() then asks each provider for a value
 * and hands the results to newInstance, which calls the constructor. The provider fields are only
 * read, never reassigned, and the argument order in newInstance follows the CallCoordinator
 * constructor.
 */
package com.dorbera.app.call;

import android.content.Context;

import com.dorbera.app.data.inbox.InboxSync;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CallCoordinator_Factory implements Factory<CallCoordinator> {
  private final Provider<CallApi> apiProvider;

  private final Provider<LiveKitCallSession> liveKitProvider;

  private final Provider<TelecomCallController> telecomProvider;

  private final Provider<CallNotifications> notificationsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<InboxSync> inboxSyncProvider;

  public CallCoordinator_Factory(Provider<CallApi> apiProvider,
      Provider<LiveKitCallSession> liveKitProvider,
      Provider<TelecomCallController> telecomProvider,
      Provider<CallNotifications> notificationsProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<InboxSync> inboxSyncProvider) {
    this.apiProvider = apiProvider;
    this.liveKitProvider = liveKitProvider;
    this.telecomProvider = telecomProvider;
    this.notificationsProvider = notificationsProvider;
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.inboxSyncProvider = inboxSyncProvider;
  }

  @Override
  public CallCoordinator get() {
    // Providers are queried left to right: api, LiveKit session, telecom controller,
    // notifications, context, scope, then inbox sync. Every call builds a new CallCoordinator, so
    // any caching has to come from the component that owns this factory.
    return newInstance(apiProvider.get(), liveKitProvider.get(), telecomProvider.get(), notificationsProvider.get(), contextProvider.get(), scopeProvider.get(), inboxSyncProvider.get());
  }

  public static CallCoordinator_Factory create(Provider<CallApi> apiProvider,
      Provider<LiveKitCallSession> liveKitProvider,
      Provider<TelecomCallController> telecomProvider,
      Provider<CallNotifications> notificationsProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<InboxSync> inboxSyncProvider) {
    return new CallCoordinator_Factory(apiProvider, liveKitProvider, telecomProvider, notificationsProvider, contextProvider, scopeProvider, inboxSyncProvider);
  }

  /**
   * Lets a caller, such as a test, build a coordinator from ready instances without any providers.
   * It adds no checks, so a null argument goes straight to the constructor.
   */
  public static CallCoordinator newInstance(CallApi api, LiveKitCallSession liveKit,
      TelecomCallController telecom, CallNotifications notifications, Context context,
      CoroutineScope scope, InboxSync inboxSync) {
    return new CallCoordinator(api, liveKit, telecom, notifications, context, scope, inboxSync);
  }
}
