/*
 * Builds LinkScanViewModel objects for Dagger from the auth repository and an expected host
 * string. get reads both providers each time and passes them to newInstance, which calls the view
 * model constructor.
 */
package com.dorbera.app.ui.auth;

import com.dorbera.app.data.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LinkScanViewModel_Factory implements Factory<LinkScanViewModel> {
  private final Provider<AuthRepository> repositoryProvider;

  /**
   * Any String the component binds here becomes the view model's expectedHost argument, and this
   * factory does not check its value.
   */
  private final Provider<String> expectedHostProvider;

  public LinkScanViewModel_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<String> expectedHostProvider) {
    this.repositoryProvider = repositoryProvider;
    this.expectedHostProvider = expectedHostProvider;
  }

  @Override
  public LinkScanViewModel get() {
    return newInstance(repositoryProvider.get(), expectedHostProvider.get());
  }

  public static LinkScanViewModel_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<String> expectedHostProvider) {
    return new LinkScanViewModel_Factory(repositoryProvider, expectedHostProvider);
  }

  public static LinkScanViewModel newInstance(AuthRepository repository, String expectedHost) {
    return new LinkScanViewModel(repository, expectedHost);
  }
}
