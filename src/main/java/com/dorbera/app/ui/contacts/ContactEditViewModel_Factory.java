/*
 * Supplies ContactEditViewModel instances to Dagger. The constructor stores three providers. get()
 * resolves each one in turn (saved state handle, org repository, contacts source) and hands the
 * values to newInstance, which calls the view model's constructor. create() is the static entry
 * point that wraps given providers in a new factory.
 */
package com.dorbera.app.ui.contacts;

import androidx.lifecycle.SavedStateHandle;

import com.dorbera.app.data.org.OrgRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactEditViewModel_Factory implements Factory<ContactEditViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OrgRepository> orgRepositoryProvider;

  private final Provider<ContactsSource> contactsSourceProvider;

  public ContactEditViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrgRepository> orgRepositoryProvider,
      Provider<ContactsSource> contactsSourceProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.orgRepositoryProvider = orgRepositoryProvider;
    this.contactsSourceProvider = contactsSourceProvider;
  }

  @Override
  public ContactEditViewModel get() {
    // Each call resolves all three providers again and returns a new view model, since nothing is
    // cached in this factory.
    return newInstance(savedStateHandleProvider.get(), orgRepositoryProvider.get(), contactsSourceProvider.get());
  }

  public static ContactEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrgRepository> orgRepositoryProvider,
      Provider<ContactsSource> contactsSourceProvider) {
    return new ContactEditViewModel_Factory(savedStateHandleProvider, orgRepositoryProvider, contactsSourceProvider);
  }

  /**
   * Lets callers build the view model from ready values without going through any providers.
   */
  public static ContactEditViewModel newInstance(SavedStateHandle savedStateHandle,
      OrgRepository orgRepository, ContactsSource contactsSource) {
    return new ContactEditViewModel(savedStateHandle, orgRepository, contactsSource);
  }
}
