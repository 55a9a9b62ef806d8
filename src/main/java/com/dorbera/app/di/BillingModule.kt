/*
 * Turns the shared Retrofit instance into a single BillingApi proxy, so billing calls go out with
 * the same base URL, client and JSON converter as every other API.
 */
package com.dorbera.app.di

import com.dorbera.app.data.billing.BillingApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/** Billing wiring: the [BillingApi] created from the shared `Retrofit`. */
@InstallIn(SingletonComponent::class)
@Module
object BillingModule {

    @Provides
    @Singleton
    fun provideBillingApi(retrofit: Retrofit): BillingApi = retrofit.create(BillingApi::class.java)
}
