/*
 * Builds a DialpadViewModel for Dagger from three providers: inbox repository, call coordinator
 * and org store. The factory keeps only the providers, and each get call resolves all three again
 * before calling the constructor through newInstance. The static create and newInstance methods
 * build the factory or the view model directly.
 */
package com.dorbera.app.ui.calls;

import com.dorbera.app.call.CallCoordinator;
import com.dorbera.app.data.inbox.InboxRepository;
import com.dorbera.app.data.org.OrgStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DialpadViewModel_Factory implements Factory<DialpadViewModel> {
  private final Provider<InboxRepository> inboxRepositoryProvider;

  private final Provider<CallCoordinator> coordinatorProvider;

  private final Provider<OrgStore> orgStoreProvider;

  public DialpadViewModel_Factory(Provider<InboxRepository> inboxRepositoryProvider,
      Provider<CallCoordinator> coordinatorProvider, Provider<OrgStore> orgStoreProvider) {
    this.inboxRepositoryProvider = inboxRepositoryProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.orgStoreProvider = orgStoreProvider;
  }

  @Override
  public DialpadViewModel get() {
    // The values are drawn in constructor order: inbox repository, coordinator, org store. If the
    // constructor's parameters are reordered, this call and newInstance must both change with
    // them.
    return newInstance(inboxRepositoryProvider.get(), coordinatorProvider.get(), orgStoreProvider.get());
  }

  public static DialpadViewModel_Factory create(
      Provider<InboxRepository> inboxRepositoryProvider,
      Provider<CallCoordinator> coordinatorProvider, Provider<OrgStore> orgStoreProvider) {
    return new DialpadViewModel_Factory(inboxRepositoryProvider, coordinatorProvider, orgStoreProvider);
  }

  public static DialpadViewModel newInstance(InboxRepository inboxRepository,
      CallCoordinator coordinator, OrgStore orgStore) {
    return new DialpadViewModel(inboxRepository, coordinator, orgStore);
  }
}
