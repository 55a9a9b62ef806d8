/*
 * Exposes the repository interface by handing a concrete DefaultAuthRepository from its provider
 * to the network module, which returns it typed as AuthRepository.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.auth.AuthRepository;
import com.dorbera.app.data.auth.DefaultAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<DefaultAuthRepository> implProvider;

  public NetworkModule_ProvideAuthRepositoryFactory(Provider<DefaultAuthRepository> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public AuthRepository get() {
    return provideAuthRepository(implProvider.get());
  }

  public static NetworkModule_ProvideAuthRepositoryFactory create(
      Provider<DefaultAuthRepository> implProvider) {
    return new NetworkModule_ProvideAuthRepositoryFactory(implProvider);
  }

  public static AuthRepository provideAuthRepository(DefaultAuthRepository impl) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // anything injected through this binding never receives null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRepository(impl));
  }
}
