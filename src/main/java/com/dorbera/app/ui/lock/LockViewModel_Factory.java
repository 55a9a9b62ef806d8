/*
 * Builds LockViewModel from an AppLockManager and an AuthRepository supplied through providers.
 * Each get() pulls one value from each provider and hands them to newInstance in that order, which
 * calls the constructor. create wraps the two providers in a new factory, and newInstance can be
 * called directly with both dependencies.
 */
package com.dorbera.app.ui.lock;

import com.dorbera.app.data.auth.AuthRepository;
import com.dorbera.app.data.security.AppLockManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LockViewModel_Factory implements Factory<LockViewModel> {
  private final Provider<AppLockManager> appLockManagerProvider;

  /**
   * Supplies the AuthRepository passed as the constructor's second argument, named repository
   * there.
   */
  private final Provider<AuthRepository> repositoryProvider;

  public LockViewModel_Factory(Provider<AppLockManager> appLockManagerProvider,
      Provider<AuthRepository> repositoryProvider) {
    this.appLockManagerProvider = appLockManagerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LockViewModel get() {
    return newInstance(appLockManagerProvider.get(), repositoryProvider.get());
  }

  public static LockViewModel_Factory create(Provider<AppLockManager> appLockManagerProvider,
      Provider<AuthRepository> repositoryProvider) {
    return new LockViewModel_Factory(appLockManagerProvider, repositoryProvider);
  }

  public static LockViewModel newInstance(AppLockManager appLockManager,
      AuthRepository repository) {
    return new LockViewModel(appLockManager, repository);
  }
}
