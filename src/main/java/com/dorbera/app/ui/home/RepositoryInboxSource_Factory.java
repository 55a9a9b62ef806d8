/*
 * Creates RepositoryInboxSource objects around an InboxRepository taken from a provider. get()
 * fetches the repository on every call and hands it to newInstance, which runs the constructor.
 * create wraps a provider in a new factory, and newInstance works without one.
 */
package com.dorbera.app.ui.home;

import com.dorbera.app.data.inbox.InboxRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryInboxSource_Factory implements Factory<RepositoryInboxSource> {
  private final Provider<InboxRepository> repoProvider;

  public RepositoryInboxSource_Factory(Provider<InboxRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RepositoryInboxSource get() {
    return newInstance(repoProvider.get());
  }

  public static RepositoryInboxSource_Factory create(Provider<InboxRepository> repoProvider) {
    return new RepositoryInboxSource_Factory(repoProvider);
  }

  public static RepositoryInboxSource newInstance(InboxRepository repo) {
    return new RepositoryInboxSource(repo);
  }
}
