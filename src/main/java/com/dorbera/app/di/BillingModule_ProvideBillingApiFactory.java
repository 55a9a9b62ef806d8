package com.dorbera.app.di;

import com.dorbera.app.data.billing.BillingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Takes Retrofit, so BillingApi calls go through that Retrofit's base URL, client and interceptors.
 */
public final class BillingModule_ProvideBillingApiFactory implements Factory<BillingApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BillingModule_ProvideBillingApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BillingApi get() {
    return provideBillingApi(retrofitProvider.get());
  }

  public static BillingModule_ProvideBillingApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new BillingModule_ProvideBillingApiFactory(retrofitProvider);
  }

  public static BillingApi provideBillingApi(Retrofit retrofit) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(BillingModule.INSTANCE.provideBillingApi(retrofit));
  }
}
