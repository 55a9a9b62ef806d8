/*
 * Constructs a DeepLinkHandler from an AuthRepository, a String named expectedHost and a StateFlow
 * of SessionState. The three providers stay unresolved until get(), which fetches each one and
 * forwards the values to newInstance for the constructor call.
 */
package com.dorbera.app.data.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.StateFlow;

public final class DeepLinkHandler_Factory implements Factory<DeepLinkHandler> {
  private final Provider<AuthRepository> repositoryProvider;

  /**
   * Plain String provider; its value becomes the handler's expectedHost argument.
   */
  private final Provider<String> expectedHostProvider;

  private final Provider<StateFlow<SessionState>> sessionStateProvider;

  public DeepLinkHandler_Factory(Provider<AuthRepository> repositoryProvider,
      Provider<String> expectedHostProvider,
      Provider<StateFlow<SessionState>> sessionStateProvider) {
    this.repositoryProvider = repositoryProvider;
    this.expectedHostProvider = expectedHostProvider;
    this.sessionStateProvider = sessionStateProvider;
  }

  @Override
  public DeepLinkHandler get() {
    // The session state is passed as the StateFlow object itself, not as a snapshot of its current
    // value, so the handler can read states that are emitted later.
    return newInstance(repositoryProvider.get(), expectedHostProvider.get(), sessionStateProvider.get());
  }

  public static DeepLinkHandler_Factory create(Provider<AuthRepository> repositoryProvider,
      Provider<String> expectedHostProvider,
      Provider<StateFlow<SessionState>> sessionStateProvider) {
    return new DeepLinkHandler_Factory(repositoryProvider, expectedHostProvider, sessionStateProvider);
  }

  public static DeepLinkHandler newInstance(AuthRepository repository, String expectedHost,
      StateFlow<SessionState> sessionState) {
    return new DeepLinkHandler(repository, expectedHost, sessionState);
  }
}
