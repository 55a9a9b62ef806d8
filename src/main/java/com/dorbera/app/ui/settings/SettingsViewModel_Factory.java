/*
 * Builds SettingsViewModel objects for Dagger from two providers: get fetches a SessionManager and
 * an AuthRepository and passes them to newInstance, which calls the constructor directly.
 */
package com.dorbera.app.ui.settings;

import com.dorbera.app.data.auth.AuthRepository;
import com.dorbera.app.data.auth.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AuthRepository> repositoryProvider;

  /**
   * The providers are only stored here; nothing is fetched until get runs, so building the factory
   * does not create either dependency.
   */
  public SettingsViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> repositoryProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The session manager is fetched before the repository, and both fetches and the constructor
    // run on every get, so each call returns a new view model.
    return newInstance(sessionManagerProvider.get(), repositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> repositoryProvider) {
    return new SettingsViewModel_Factory(sessionManagerProvider, repositoryProvider);
  }

  /**
   * The arguments keep the constructor's order, session manager first and repository second;
   * create and the constructor take their providers in that same order.
   */
  public static SettingsViewModel newInstance(SessionManager sessionManager,
      AuthRepository repository) {
    return new SettingsViewModel(sessionManager, repository);
  }
}
