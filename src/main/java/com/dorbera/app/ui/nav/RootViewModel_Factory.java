/*
 * Builds RootViewModel from a SessionManager and an AppLockManager, each held as a provider. Each
 * get() reads both providers in constructor order and passes the values to newInstance, which
 * calls the constructor. create wraps the two providers in a new factory, and newInstance lets
 * callers with both dependencies build the view model without providers.
 */
package com.dorbera.app.ui.nav;

import com.dorbera.app.data.auth.SessionManager;
import com.dorbera.app.data.security.AppLockManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppLockManager> appLockManagerProvider;

  public RootViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<AppLockManager> appLockManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.appLockManagerProvider = appLockManagerProvider;
  }

  @Override
  public RootViewModel get() {
    // A new RootViewModel comes back on every call; the factory does not keep one.
    return newInstance(sessionManagerProvider.get(), appLockManagerProvider.get());
  }

  public static RootViewModel_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<AppLockManager> appLockManagerProvider) {
    return new RootViewModel_Factory(sessionManagerProvider, appLockManagerProvider);
  }

  public static RootViewModel newInstance(SessionManager sessionManager,
      AppLockManager appLockManager) {
    return new RootViewModel(sessionManager, appLockManager);
  }
}
