/*
 * Exposes session state: the SessionManager from the provider goes to the security module, which
 * returns a StateFlow of SessionState that is checked for null. Code injected with this StateFlow
 * can read session state without an injected SessionManager.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.auth.SessionManager;
import com.dorbera.app.data.auth.SessionState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.StateFlow;

public final class SecurityModule_ProvideSessionStateFactory implements Factory<StateFlow<SessionState>> {
  private final Provider<SessionManager> sessionManagerProvider;

  public SecurityModule_ProvideSessionStateFactory(
      Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public StateFlow<SessionState> get() {
    // Each get() fetches the SessionManager again before asking the module for its flow.
    return provideSessionState(sessionManagerProvider.get());
  }

  public static SecurityModule_ProvideSessionStateFactory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new SecurityModule_ProvideSessionStateFactory(sessionManagerProvider);
  }

  public static StateFlow<SessionState> provideSessionState(SessionManager sessionManager) {
    return Preconditions.checkNotNullFromProvides(SecurityModule.INSTANCE.provideSessionState(sessionManager));
  }
}
