/*
 * Builds a CallsViewModel for Dagger from four providers: call history repository, call
 * coordinator, org store and Android Context. The factory keeps only the providers, not the
 * values. Each get call resolves all four providers and passes the values to newInstance, which
 * calls the constructor. The static create and newInstance methods build the factory or the view
 * model directly.
 */
package com.dorbera.app.ui.calls;

import android.content.Context;

import com.dorbera.app.call.CallCoordinator;
import com.dorbera.app.data.calls.CallHistoryRepository;
import com.dorbera.app.data.org.OrgStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallsViewModel_Factory implements Factory<CallsViewModel> {
  private final Provider<CallHistoryRepository> repositoryProvider;

  private final Provider<CallCoordinator> coordinatorProvider;

  private final Provider<OrgStore> orgStoreProvider;

  private final Provider<Context> contextProvider;

  public CallsViewModel_Factory(Provider<CallHistoryRepository> repositoryProvider,
      Provider<CallCoordinator> coordinatorProvider, Provider<OrgStore> orgStoreProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.orgStoreProvider = orgStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CallsViewModel get() {
    // The values are drawn in constructor order: repository, coordinator, org store, context. If
    // the constructor's parameters are reordered, this call and newInstance must both change with
    // them.
    return newInstance(repositoryProvider.get(), coordinatorProvider.get(), orgStoreProvider.get(), contextProvider.get());
  }

  public static CallsViewModel_Factory create(Provider<CallHistoryRepository> repositoryProvider,
      Provider<CallCoordinator> coordinatorProvider, Provider<OrgStore> orgStoreProvider,
      Provider<Context> contextProvider) {
    return new CallsViewModel_Factory(repositoryProvider, coordinatorProvider, orgStoreProvider, contextProvider);
  }

  public static CallsViewModel newInstance(CallHistoryRepository repository,
      CallCoordinator coordinator, OrgStore orgStore, Context context) {
    return new CallsViewModel(repository, coordinator, orgStore, context);
  }
}
