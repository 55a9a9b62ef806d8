/*
 * Builds a BillingViewModel for Dagger. Each get call takes a BillingRepository from the held
 * provider and passes it to newInstance, so every call yields a new view model. The static create
 * and newInstance methods build the factory or the view model directly.
 */
package com.dorbera.app.ui.billing;

import com.dorbera.app.data.billing.BillingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BillingViewModel_Factory implements Factory<BillingViewModel> {
  private final Provider<BillingRepository> repositoryProvider;

  public BillingViewModel_Factory(Provider<BillingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BillingViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static BillingViewModel_Factory create(Provider<BillingRepository> repositoryProvider) {
    return new BillingViewModel_Factory(repositoryProvider);
  }

  public static BillingViewModel newInstance(BillingRepository repository) {
    return new BillingViewModel(repository);
  }
}
