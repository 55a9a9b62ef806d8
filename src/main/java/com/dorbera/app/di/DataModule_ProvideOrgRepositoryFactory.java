/*
 * Supplies an OrgRepository by passing the DefaultOrgRepository from its provider to DataModule's
 * provideOrgRepository, so consumers depend on the interface while only this factory names the
 * implementation. Each get call fetches the implementation and calls the module again.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.org.DefaultOrgRepository;
import com.dorbera.app.data.org.OrgRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideOrgRepositoryFactory implements Factory<OrgRepository> {
  private final Provider<DefaultOrgRepository> implProvider;

  public DataModule_ProvideOrgRepositoryFactory(Provider<DefaultOrgRepository> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public OrgRepository get() {
    return provideOrgRepository(implProvider.get());
  }

  public static DataModule_ProvideOrgRepositoryFactory create(Provider<DefaultOrgRepository> implProvider) {
    return new DataModule_ProvideOrgRepositoryFactory(implProvider);
  }

  public static OrgRepository provideOrgRepository(DefaultOrgRepository impl) {
    // A null repository throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideOrgRepository(impl));
  }
}
