/*
 * Supplies a SessionSignOut built by the push module from the SessionManager obtained through the
 * provider. The auth-header, token refresher and session state factories take the same
 * SessionManager type.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.auth.SessionManager;
import com.dorbera.app.push.SessionSignOut;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PushModule_ProvideSessionSignOutFactory implements Factory<SessionSignOut> {
  private final Provider<SessionManager> sessionManagerProvider;

  public PushModule_ProvideSessionSignOutFactory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SessionSignOut get() {
    return provideSessionSignOut(sessionManagerProvider.get());
  }

  public static PushModule_ProvideSessionSignOutFactory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new PushModule_ProvideSessionSignOutFactory(sessionManagerProvider);
  }

  public static SessionSignOut provideSessionSignOut(SessionManager sessionManager) {
    // A null return from the module becomes a NullPointerException here rather than an injected
    // null.
    return Preconditions.checkNotNullFromProvides(PushModule.INSTANCE.provideSessionSignOut(sessionManager));
  }
}
