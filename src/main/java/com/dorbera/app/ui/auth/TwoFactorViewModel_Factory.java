/*
 * Builds TwoFactorViewModel objects for Dagger from the auth repository and a SavedStateHandle.
 * get reads both providers each time and passes them through newInstance to the view model
 * constructor.
 */
package com.dorbera.app.ui.auth;

import androidx.lifecycle.SavedStateHandle;

import com.dorbera.app.data.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TwoFactorViewModel_Factory implements Factory<TwoFactorViewModel> {
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public TwoFactorViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TwoFactorViewModel get() {
    // The SavedStateHandle is taken from its provider on each call. Each view model therefore
    // receives the handle bound at the moment it is built, not one captured by the factory.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TwoFactorViewModel_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TwoFactorViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static TwoFactorViewModel newInstance(AuthRepository repository,
      SavedStateHandle savedStateHandle) {
    return new TwoFactorViewModel(repository, savedStateHandle);
  }
}
