/*
 * Supplies the TokenStore by handing the Context from its provider to NetworkModule's
 * provideTokenStore. The Context is fetched only inside get, and each call builds through the
 * module again, so this class on its own never reuses a store.
 */
package com.dorbera.app.di;

import android.content.Context;

import com.dorbera.app.data.auth.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideTokenStoreFactory implements Factory<TokenStore> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideTokenStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenStore get() {
    return provideTokenStore(contextProvider.get());
  }

  public static NetworkModule_ProvideTokenStoreFactory create(Provider<Context> contextProvider) {
    return new NetworkModule_ProvideTokenStoreFactory(contextProvider);
  }

  public static TokenStore provideTokenStore(Context context) {
    // Throws NullPointerException on a null store.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTokenStore(context));
  }
}
