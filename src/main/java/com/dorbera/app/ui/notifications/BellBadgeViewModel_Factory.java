/*
 * Builds BellBadgeViewModel objects for Dagger: get asks the stored provider for a BellSource and
 * passes it to newInstance, which calls the constructor directly.
 */
package com.dorbera.app.ui.notifications;

import com.dorbera.app.ui.contacts.BellSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BellBadgeViewModel_Factory implements Factory<BellBadgeViewModel> {
  private final Provider<BellSource> bellSourceProvider;

  public BellBadgeViewModel_Factory(Provider<BellSource> bellSourceProvider) {
    this.bellSourceProvider = bellSourceProvider;
  }

  @Override
  public BellBadgeViewModel get() {
    // Both the provider call and the constructor run on every get, so each call returns a new view
    // model.
    return newInstance(bellSourceProvider.get());
  }

  public static BellBadgeViewModel_Factory create(Provider<BellSource> bellSourceProvider) {
    return new BellBadgeViewModel_Factory(bellSourceProvider);
  }

  public static BellBadgeViewModel newInstance(BellSource bellSource) {
    return new BellBadgeViewModel(bellSource);
  }
}
