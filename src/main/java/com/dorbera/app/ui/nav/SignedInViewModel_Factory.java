/*
 * Builds SignedInViewModel from a PendingThreadOpener and an OrgRepository, each held as a
 * provider. Each get() reads both providers in constructor order and passes the values to
 * newInstance, which runs the constructor. create wraps the providers in a new factory, and
 * newInstance is available to callers holding both values.
 */
package com.dorbera.app.ui.nav;

import com.dorbera.app.data.org.OrgRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignedInViewModel_Factory implements Factory<SignedInViewModel> {
  /**
   * PendingThreadOpener has its own factory in this package and needs no dependencies of its own.
   */
  private final Provider<PendingThreadOpener> openerProvider;

  private final Provider<OrgRepository> orgRepositoryProvider;

  public SignedInViewModel_Factory(Provider<PendingThreadOpener> openerProvider,
      Provider<OrgRepository> orgRepositoryProvider) {
    this.openerProvider = openerProvider;
    this.orgRepositoryProvider = orgRepositoryProvider;
  }

  @Override
  public SignedInViewModel get() {
    return newInstance(openerProvider.get(), orgRepositoryProvider.get());
  }

  public static SignedInViewModel_Factory create(Provider<PendingThreadOpener> openerProvider,
      Provider<OrgRepository> orgRepositoryProvider) {
    return new SignedInViewModel_Factory(openerProvider, orgRepositoryProvider);
  }

  public static SignedInViewModel newInstance(PendingThreadOpener opener,
      OrgRepository orgRepository) {
    return new SignedInViewModel(opener, orgRepository);
  }
}
