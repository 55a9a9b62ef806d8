/*
 * Builds SupportChatViewModel objects from three providers: one for the chat API, one for the chat
 * store and one for the organization repository. create only stores the providers. get resolves
 * all three in that order and passes them to newInstance, which is the only place this factory
 * calls the constructor.
 */
package com.dorbera.app.ui.support;

import com.dorbera.app.data.org.OrgRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SupportChatViewModel_Factory implements Factory<SupportChatViewModel> {
  private final Provider<SupportChatApi> apiProvider;

  private final Provider<SupportChatStore> storeProvider;

  private final Provider<OrgRepository> orgRepositoryProvider;

  public SupportChatViewModel_Factory(Provider<SupportChatApi> apiProvider,
      Provider<SupportChatStore> storeProvider, Provider<OrgRepository> orgRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
    this.orgRepositoryProvider = orgRepositoryProvider;
  }

  @Override
  public SupportChatViewModel get() {
    // Each call resolves the providers anew and returns a new view model, so no instance is shared
    // between calls.
    return newInstance(apiProvider.get(), storeProvider.get(), orgRepositoryProvider.get());
  }

  public static SupportChatViewModel_Factory create(Provider<SupportChatApi> apiProvider,
      Provider<SupportChatStore> storeProvider, Provider<OrgRepository> orgRepositoryProvider) {
    return new SupportChatViewModel_Factory(apiProvider, storeProvider, orgRepositoryProvider);
  }

  public static SupportChatViewModel newInstance(SupportChatApi api, SupportChatStore store,
      OrgRepository orgRepository) {
    return new SupportChatViewModel(api, store, orgRepository);
  }
}
