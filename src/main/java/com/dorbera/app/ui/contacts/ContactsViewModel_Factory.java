/*
 * Supplies ContactsViewModel instances to Dagger from three providers: the org repository, the
 * contacts source and the inbox source. get() resolves all three on every call and passes them to
 * newInstance, which calls the constructor. create() wraps given providers in a new factory.
 */
package com.dorbera.app.ui.contacts;

import com.dorbera.app.data.org.OrgRepository;
import com.dorbera.app.ui.home.InboxSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactsViewModel_Factory implements Factory<ContactsViewModel> {
  private final Provider<OrgRepository> orgRepositoryProvider;

  private final Provider<ContactsSource> contactsSourceProvider;

  private final Provider<InboxSource> inboxSourceProvider;

  public ContactsViewModel_Factory(Provider<OrgRepository> orgRepositoryProvider,
      Provider<ContactsSource> contactsSourceProvider, Provider<InboxSource> inboxSourceProvider) {
    this.orgRepositoryProvider = orgRepositoryProvider;
    this.contactsSourceProvider = contactsSourceProvider;
    this.inboxSourceProvider = inboxSourceProvider;
  }

  @Override
  public ContactsViewModel get() {
    // A fresh view model comes back on each call. The providers' own bindings decide whether the
    // repository and sources behind it are shared.
    return newInstance(orgRepositoryProvider.get(), contactsSourceProvider.get(), inboxSourceProvider.get());
  }

  public static ContactsViewModel_Factory create(Provider<OrgRepository> orgRepositoryProvider,
      Provider<ContactsSource> contactsSourceProvider,
      Provider<InboxSource> inboxSourceProvider) {
    return new ContactsViewModel_Factory(orgRepositoryProvider, contactsSourceProvider, inboxSourceProvider);
  }

  /**
   * Builds the view model from ready values, bypassing the providers.
   */
  public static ContactsViewModel newInstance(OrgRepository orgRepository,
      ContactsSource contactsSource, InboxSource inboxSource) {
    return new ContactsViewModel(orgRepository, contactsSource, inboxSource);
  }
}
