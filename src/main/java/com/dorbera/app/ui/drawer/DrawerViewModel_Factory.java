/*
 * Supplies DrawerViewModel instances to Dagger from four providers: the drawer API, the org
 * repository, the profile source and the auth repository. get() resolves all four on each call and
 * passes them, in that order, to newInstance, which calls the constructor. create() is the static
 * way to wrap given providers in a new factory.
 */
package com.dorbera.app.ui.drawer;

import com.dorbera.app.data.auth.AuthRepository;
import com.dorbera.app.data.org.OrgRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DrawerViewModel_Factory implements Factory<DrawerViewModel> {
  private final Provider<DrawerApi> apiProvider;

  private final Provider<OrgRepository> orgRepositoryProvider;

  private final Provider<ProfileSource> profileSourceProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public DrawerViewModel_Factory(Provider<DrawerApi> apiProvider,
      Provider<OrgRepository> orgRepositoryProvider, Provider<ProfileSource> profileSourceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.orgRepositoryProvider = orgRepositoryProvider;
    this.profileSourceProvider = profileSourceProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public DrawerViewModel get() {
    // Every call returns a new view model. Nothing is cached in this factory, so any sharing comes
    // from how the four dependencies are scoped.
    return newInstance(apiProvider.get(), orgRepositoryProvider.get(), profileSourceProvider.get(), authRepositoryProvider.get());
  }

  public static DrawerViewModel_Factory create(Provider<DrawerApi> apiProvider,
      Provider<OrgRepository> orgRepositoryProvider, Provider<ProfileSource> profileSourceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new DrawerViewModel_Factory(apiProvider, orgRepositoryProvider, profileSourceProvider, authRepositoryProvider);
  }

  /**
   * Builds the view model from ready values without any providers.
   */
  public static DrawerViewModel newInstance(DrawerApi api, OrgRepository orgRepository,
      ProfileSource profileSource, AuthRepository authRepository) {
    return new DrawerViewModel(api, orgRepository, profileSource, authRepository);
  }
}
