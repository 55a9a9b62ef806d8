/*
 * Supplies UpdateHostViewModel objects. On each get it resolves an AppUpdater and a
 * CallCoordinator from their providers and hands both to newInstance.
 */
package com.dorbera.app.update;

import com.dorbera.app.call.CallCoordinator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateHostViewModel_Factory implements Factory<UpdateHostViewModel> {
  private final Provider<AppUpdater> updaterProvider;

  private final Provider<CallCoordinator> callsProvider;

  public UpdateHostViewModel_Factory(Provider<AppUpdater> updaterProvider,
      Provider<CallCoordinator> callsProvider) {
    this.updaterProvider = updaterProvider;
    this.callsProvider = callsProvider;
  }

  @Override
  public UpdateHostViewModel get() {
    // Nothing is cached here, so every get call constructs a new view model.
    return newInstance(updaterProvider.get(), callsProvider.get());
  }

  /**
   * create only wraps the given providers; nothing is resolved until get runs.
   */
  public static UpdateHostViewModel_Factory create(Provider<AppUpdater> updaterProvider,
      Provider<CallCoordinator> callsProvider) {
    return new UpdateHostViewModel_Factory(updaterProvider, callsProvider);
  }

  public static UpdateHostViewModel newInstance(AppUpdater updater, CallCoordinator calls) {
    return new UpdateHostViewModel(updater, calls);
  }
}
