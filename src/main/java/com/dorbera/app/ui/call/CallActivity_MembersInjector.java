/*
 * Fills the coordinator and inboxRepository fields of a CallActivity that already exists instead
 * of constructing one. injectMembers takes one value from each provider and hands it to the
 * matching static setter, the coordinator first and the inbox repository second.
 */
package com.dorbera.app.ui.call;

import com.dorbera.app.call.CallCoordinator;
import com.dorbera.app.data.inbox.InboxRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CallActivity_MembersInjector implements MembersInjector<CallActivity> {
  private final Provider<CallCoordinator> coordinatorProvider;

  private final Provider<InboxRepository> inboxRepositoryProvider;

  public CallActivity_MembersInjector(Provider<CallCoordinator> coordinatorProvider,
      Provider<InboxRepository> inboxRepositoryProvider) {
    this.coordinatorProvider = coordinatorProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
  }

  public static MembersInjector<CallActivity> create(
      Provider<CallCoordinator> coordinatorProvider,
      Provider<InboxRepository> inboxRepositoryProvider) {
    return new CallActivity_MembersInjector(coordinatorProvider, inboxRepositoryProvider);
  }

  @Override
  public void injectMembers(CallActivity instance) {
    injectCoordinator(instance, coordinatorProvider.get());
    injectInboxRepository(instance, inboxRepositoryProvider.get());
  }

  /**
   * These setters assign the fields directly, so both fields must stay accessible from this
   * package.
   */
  public static void injectCoordinator(CallActivity instance, CallCoordinator coordinator) {
    instance.coordinator = coordinator;
  }

  public static void injectInboxRepository(CallActivity instance,
      InboxRepository inboxRepository) {
    instance.inboxRepository = inboxRepository;
  }
}
