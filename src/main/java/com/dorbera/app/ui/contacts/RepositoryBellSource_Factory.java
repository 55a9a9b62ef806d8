/*
 * Builds RepositoryBellSource instances for Dagger. Each get() takes a BellRepository from the
 * held provider and passes it to newInstance, which calls the constructor.
 */
package com.dorbera.app.ui.contacts;

import com.dorbera.app.data.notifications.BellRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryBellSource_Factory implements Factory<RepositoryBellSource> {
  private final Provider<BellRepository> repoProvider;

  public RepositoryBellSource_Factory(Provider<BellRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RepositoryBellSource get() {
    return newInstance(repoProvider.get());
  }

  public static RepositoryBellSource_Factory create(Provider<BellRepository> repoProvider) {
    return new RepositoryBellSource_Factory(repoProvider);
  }

  /**
   * Constructs the source from a ready repository without going through a provider.
   */
  public static RepositoryBellSource newInstance(BellRepository repo) {
    return new RepositoryBellSource(repo);
  }
}
