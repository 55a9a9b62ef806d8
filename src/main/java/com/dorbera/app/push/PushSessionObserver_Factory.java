/*
 * Builds PushSessionObserver objects for Dagger from the session manager and the push token
 * registrar. get resolves both providers on each call and forwards them to newInstance, which
 * passes them unchanged to the constructor.
 */
package com.dorbera.app.push;

import com.dorbera.app.data.auth.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushSessionObserver_Factory implements Factory<PushSessionObserver> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PushTokenRegistrar> registrarProvider;

  public PushSessionObserver_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<PushTokenRegistrar> registrarProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.registrarProvider = registrarProvider;
  }

  @Override
  public PushSessionObserver get() {
    // The session manager is resolved before the registrar. This factory caches neither, so
    // whether they are shared depends on how those bindings are scoped.
    return newInstance(sessionManagerProvider.get(), registrarProvider.get());
  }

  public static PushSessionObserver_Factory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<PushTokenRegistrar> registrarProvider) {
    return new PushSessionObserver_Factory(sessionManagerProvider, registrarProvider);
  }

  public static PushSessionObserver newInstance(SessionManager sessionManager,
      PushTokenRegistrar registrar) {
    return new PushSessionObserver(sessionManager, registrar);
  }
}
