/*
 * Builds RepositoryContactsSource instances for Dagger. Each get() takes a ContactsRepository from
 * the held provider and passes it to newInstance, which calls the constructor.
 */
package com.dorbera.app.ui.contacts;

import com.dorbera.app.data.contacts.ContactsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryContactsSource_Factory implements Factory<RepositoryContactsSource> {
  private final Provider<ContactsRepository> repoProvider;

  public RepositoryContactsSource_Factory(Provider<ContactsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RepositoryContactsSource get() {
    // Resolves the repository again on every call, so each call yields a new source. Whether the
    // repository itself is shared depends on its own binding.
    return newInstance(repoProvider.get());
  }

  public static RepositoryContactsSource_Factory create(
      Provider<ContactsRepository> repoProvider) {
    return new RepositoryContactsSource_Factory(repoProvider);
  }

  public static RepositoryContactsSource newInstance(ContactsRepository repo) {
    return new RepositoryContactsSource(repo);
  }
}
