/*
 * Builds a SessionManager from a TokenStore, an integer version code and a set of OnSignOut
 * callbacks. get() resolves the three providers and calls newInstance, which calls the
 * constructor.
 */
package com.dorbera.app.data.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<TokenStore> tokenStoreProvider;

  /**
   * This provider returns a boxed Integer, but newInstance takes an int, so a null from this
   * provider would throw NullPointerException when it is unboxed.
   */
  private final Provider<Integer> versionCodeProvider;

  private final Provider<Set<OnSignOut>> onSignOutProvider;

  public SessionManager_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<Integer> versionCodeProvider, Provider<Set<OnSignOut>> onSignOutProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.versionCodeProvider = versionCodeProvider;
    this.onSignOutProvider = onSignOutProvider;
  }

  @Override
  public SessionManager get() {
    // The callback set is passed on as it is, and an empty set is still a valid argument.
    return newInstance(tokenStoreProvider.get(), versionCodeProvider.get(), onSignOutProvider.get());
  }

  public static SessionManager_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<Integer> versionCodeProvider, Provider<Set<OnSignOut>> onSignOutProvider) {
    return new SessionManager_Factory(tokenStoreProvider, versionCodeProvider, onSignOutProvider);
  }

  public static SessionManager newInstance(TokenStore tokenStore, int versionCode,
      Set<OnSignOut> onSignOut) {
    return new SessionManager(tokenStore, versionCode, onSignOut);
  }
}
