package com.dorbera.app.di;

import com.dorbera.app.data.auth.SessionManager;
import com.dorbera.app.ui.drawer.ProfileSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Takes the SessionManager, which the returned ProfileSource reads each time it is invoked.
 */
public final class DrawerModule_Companion_ProvideProfileSourceFactory implements Factory<ProfileSource> {
  private final Provider<SessionManager> sessionManagerProvider;

  public DrawerModule_Companion_ProvideProfileSourceFactory(
      Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ProfileSource get() {
    return provideProfileSource(sessionManagerProvider.get());
  }

  public static DrawerModule_Companion_ProvideProfileSourceFactory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new DrawerModule_Companion_ProvideProfileSourceFactory(sessionManagerProvider);
  }

  public static ProfileSource provideProfileSource(SessionManager sessionManager) {
    // The module method lives on DrawerModule's companion object, so the call goes through
    // Companion instead of INSTANCE. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DrawerModule.Companion.provideProfileSource(sessionManager));
  }
}
