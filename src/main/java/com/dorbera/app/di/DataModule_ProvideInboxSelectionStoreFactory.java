/*
 * Supplies an InboxSelectionStore by passing the DefaultOrgStore from its provider to DataModule's
 * provideInboxSelectionStore. DefaultOrgStore is also what the OrgStore factory takes, so one
 * class backs both interfaces.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.org.DefaultOrgStore;
import com.dorbera.app.data.org.InboxSelectionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataModule_ProvideInboxSelectionStoreFactory implements Factory<InboxSelectionStore> {
  private final Provider<DefaultOrgStore> implProvider;

  public DataModule_ProvideInboxSelectionStoreFactory(Provider<DefaultOrgStore> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public InboxSelectionStore get() {
    return provideInboxSelectionStore(implProvider.get());
  }

  public static DataModule_ProvideInboxSelectionStoreFactory create(Provider<DefaultOrgStore> implProvider) {
    return new DataModule_ProvideInboxSelectionStoreFactory(implProvider);
  }

  public static InboxSelectionStore provideInboxSelectionStore(DefaultOrgStore impl) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideInboxSelectionStore(impl));
  }
}
