package com.dorbera.app.data.billing

import com.dorbera.app.data.api.ApiException
import com.dorbera.app.data.api.bodyOrThrow
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository for the wallets and their ledger.
 *
 * Amounts are integer micro-USD Longs passed through as-is; there is no
 * floating-point money math here.
 *
 * A 403 from the backend is surfaced as [BillingResult.NotAllowed] so the UI
 * can say "this isn't available"; all other API and I/O failures are
 * [BillingResult.Failed].
 */
@Singleton
class BillingRepository @Inject constructor(
    private val api: BillingApi,
) {
    suspend fun summary(): BillingResult<BillingSummary> = call { api.summary().bodyOrThrow() }

    suspend fun ledger(cursor: String?): BillingResult<LedgerPage> =
        call { api.ledger(limit = LEDGER_PAGE_SIZE, cursor = cursor).bodyOrThrow() }

    /** Starts a top-up checkout for [amountMicros]. */
    suspend fun topUp(amountMicros: Long): BillingResult<CheckoutResponse> = call {
        // No isValidTopUp check happens here, so the amount reaches the backend exactly as given.
        api.topUp(TopUpRequest(amountMicros = amountMicros)).bodyOrThrow()
    }

    /** Fetches the bundle catalog. */
    suspend fun bundles(): BillingResult<BundlesResponse> = call { api.bundles().bodyOrThrow() }

    /** Starts a checkout to buy [qty] of [kind]. */
    suspend fun bundleCheckout(kind: String, qty: Int): BillingResult<BundleCheckoutResponse> = call {
        api.bundleCheckout(
            BundleCheckoutRequest(
                kind = kind,
                qty = qty,
            ),
        ).bodyOrThrow()
    }

    /** Quotes an in-app payment for [qty] of [kind]. */
    suspend fun payQuote(kind: String, qty: Int, amountMicros: Long): BillingResult<PayQuote> =
        call { api.payQuote(kind, qty, amountMicros).bodyOrThrow() }

    /**
     * Pays [amountMicros] in-app for [qty] of [kind]; [requestId] identifies
     * the request.
     */
    suspend fun pay(
        kind: String,
        qty: Int,
        amountMicros: Long,
        requestId: String,
    ): BillingResult<PayResult> = call {
        // Every argument is forwarded unchanged.
        api.pay(
            InAppPayRequest(
                kind = kind,
                qty = qty,
                amountMicros = amountMicros,
                requestId = requestId,
            ),
        ).bodyOrThrow()
    }

    private companion object {
        /** Ledger page size. */
        const val LEDGER_PAGE_SIZE = 50
        /**
         * Compared against ApiException.statusCode in call.
         */
        const val HTTP_FORBIDDEN = 403
    }

    /**
     * Only ApiException and IOException become results; any other exception, including coroutine
     * cancellation, propagates to the caller unchanged.
     */
    private suspend fun <T> call(block: suspend () -> T): BillingResult<T> = try {
        BillingResult.Ok(block())
    } catch (e: ApiException) {
        // Only 403 maps to NotAllowed; every other status, including 401, becomes Failed carrying
        // the exception message, which may be null.
        if (e.statusCode == HTTP_FORBIDDEN) BillingResult.NotAllowed else BillingResult.Failed(e.message)
    } catch (e: IOException) {
        BillingResult.Failed(e.message)
    }
}
