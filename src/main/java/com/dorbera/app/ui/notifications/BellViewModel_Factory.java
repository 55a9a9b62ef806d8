/*
 * Builds BellViewModel objects for Dagger: get asks the stored provider for a BellSource and
 * passes it to newInstance, which calls the constructor directly.
 */
package com.dorbera.app.ui.notifications;

import com.dorbera.app.ui.contacts.BellSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BellViewModel_Factory implements Factory<BellViewModel> {
  private final Provider<BellSource> bellSourceProvider;

  public BellViewModel_Factory(Provider<BellSource> bellSourceProvider) {
    this.bellSourceProvider = bellSourceProvider;
  }

  @Override
  public BellViewModel get() {
    // Both the provider call and the constructor run on every get, so each call returns a new view
    // model.
    return newInstance(bellSourceProvider.get());
  }

  public static BellViewModel_Factory create(Provider<BellSource> bellSourceProvider) {
    return new BellViewModel_Factory(bellSourceProvider);
  }

  public static BellViewModel newInstance(BellSource bellSource) {
    return new BellViewModel(bellSource);
  }
}
