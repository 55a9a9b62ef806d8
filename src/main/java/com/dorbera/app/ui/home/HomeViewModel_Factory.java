/*
 * Builds HomeViewModel instances for Dagger from an OrgRepository and an InboxSource, each held as
 * a provider. Every get() asks both providers for a value, in constructor order, and passes them
 * to newInstance, which calls the constructor. The static create builds the factory from
 * providers, and newInstance also serves callers that already hold both dependencies.
 */
package com.dorbera.app.ui.home;

import com.dorbera.app.data.org.OrgRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<OrgRepository> orgRepositoryProvider;

  private final Provider<InboxSource> inboxSourceProvider;

  public HomeViewModel_Factory(Provider<OrgRepository> orgRepositoryProvider,
      Provider<InboxSource> inboxSourceProvider) {
    this.orgRepositoryProvider = orgRepositoryProvider;
    this.inboxSourceProvider = inboxSourceProvider;
  }

  @Override
  public HomeViewModel get() {
    // The factory keeps no view model of its own, so each call constructs a new HomeViewModel,
    // though the providers may hand back shared dependencies.
    return newInstance(orgRepositoryProvider.get(), inboxSourceProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<OrgRepository> orgRepositoryProvider,
      Provider<InboxSource> inboxSourceProvider) {
    return new HomeViewModel_Factory(orgRepositoryProvider, inboxSourceProvider);
  }

  public static HomeViewModel newInstance(OrgRepository orgRepository, InboxSource inboxSource) {
    return new HomeViewModel(orgRepository, inboxSource);
  }
}
