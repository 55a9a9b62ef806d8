/*
 * Supplies an OrgStore by passing the DefaultOrgStore from its provider to DataModule's
 * provideOrgStore. It takes the same implementation type as the InboxSelectionStore factory, and
 * each get call asks the provider anew.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.org.DefaultOrgStore;
import com.dorbera.app.data.org.OrgStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideOrgStoreFactory implements Factory<OrgStore> {
  private final Provider<DefaultOrgStore> implProvider;

  public DataModule_ProvideOrgStoreFactory(Provider<DefaultOrgStore> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public OrgStore get() {
    return provideOrgStore(implProvider.get());
  }

  public static DataModule_ProvideOrgStoreFactory create(Provider<DefaultOrgStore> implProvider) {
    return new DataModule_ProvideOrgStoreFactory(implProvider);
  }

  public static OrgStore provideOrgStore(DefaultOrgStore impl) {
    // Throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideOrgStore(impl));
  }
}
