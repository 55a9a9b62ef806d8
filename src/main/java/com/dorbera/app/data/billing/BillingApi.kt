/*
 * Retrofit declarations for the billing endpoints. Every method suspends and returns a Response,
 * so callers check status codes and bodies themselves.
 */
package com.dorbera.app.data.billing

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** 计费域端点。 */
interface BillingApi {
    @GET("billing/summary")
    suspend fun summary(): Response<BillingSummary>

    @GET("billing/bundles")
    suspend fun bundles(): Response<BundlesResponse>

    @POST("billing/topups")
    suspend fun topUp(@Body body: TopUpRequest): Response<CheckoutResponse>

    @POST("billing/bundles/checkout")
    suspend fun bundleCheckout(@Body body: BundleCheckoutRequest): Response<BundleCheckoutResponse>

    /**
     * kind, qty and amount_micros are sent as query parameters. Money is in micros, like the other
     * billing amounts.
     */
    @GET("billing/pay/quote")
    suspend fun payQuote(
        @Query("kind") kind: String,
        @Query("qty") qty: Int,
        @Query("amount_micros") amountMicros: Long,
    ): Response<PayQuote>

    @POST("billing/pay")
    suspend fun pay(@Body body: InAppPayRequest): Response<PayResult>

    @GET("billing/ledger")
    suspend fun ledger(@Query("limit") limit: Int, @Query("cursor") cursor: String?): Response<LedgerPage>
}
