/*
 * Supplies an OrgHeaderInterceptor by passing the OrgStore from its only provider to the network
 * module and null-checking the result.
 */
package com.dorbera.app.di;

import com.dorbera.app.data.net.OrgHeaderInterceptor;
import com.dorbera.app.data.org.OrgStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideOrgHeaderInterceptorFactory implements Factory<OrgHeaderInterceptor> {
  private final Provider<OrgStore> orgStoreProvider;

  public NetworkModule_ProvideOrgHeaderInterceptorFactory(Provider<OrgStore> orgStoreProvider) {
    this.orgStoreProvider = orgStoreProvider;
  }

  @Override
  public OrgHeaderInterceptor get() {
    // The store is fetched on every get(), so the scope of the OrgStore binding decides whether
    // separately built interceptors share one store.
    return provideOrgHeaderInterceptor(orgStoreProvider.get());
  }

  public static NetworkModule_ProvideOrgHeaderInterceptorFactory create(
      Provider<OrgStore> orgStoreProvider) {
    return new NetworkModule_ProvideOrgHeaderInterceptorFactory(orgStoreProvider);
  }

  public static OrgHeaderInterceptor provideOrgHeaderInterceptor(OrgStore orgStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOrgHeaderInterceptor(orgStore));
  }
}
