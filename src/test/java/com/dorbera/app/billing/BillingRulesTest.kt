/*
 * Tests the money rules and the checkout sheet's states against an in-memory BillingApi fake
 * rather than a server. FakeApi answers quotes and charges through lambdas that a test can swap,
 * and it records every quote request and charge body so that quantities and request ids can be
 * checked. The view model is built lazily over a BillingRepository wrapping the fake. That happens
 * only after @Before has installed an unconfined Main dispatcher, so the coroutines it launches
 * run at once and the state can be read right after each call. Tests swap a lambda before the step
 * that uses it.
 */
package com.dorbera.app.billing

import com.dorbera.app.data.billing.BillingApi
import com.dorbera.app.data.billing.BillingRepository
import com.dorbera.app.data.billing.BillingSummary
import com.dorbera.app.data.billing.BundleCheckoutRequest
import com.dorbera.app.data.billing.BundleCheckoutResponse
import com.dorbera.app.data.billing.BundlesResponse
import com.dorbera.app.data.billing.CheckoutResponse
import com.dorbera.app.data.billing.InAppPayRequest
import com.dorbera.app.data.billing.LedgerPage
import com.dorbera.app.data.billing.PayQuote
import com.dorbera.app.data.billing.PayResult
import com.dorbera.app.data.billing.SavedCard
import com.dorbera.app.data.billing.TopUpRequest
import com.dorbera.app.data.billing.formatMicros
import com.dorbera.app.data.billing.parseDollarsToMicros
import com.dorbera.app.ui.billing.BillingViewModel
import com.dorbera.app.ui.billing.CheckoutUiState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Response

/** The money rules (amounts typed and shown, bundle quantities) and the checkout sheet's states in [BillingViewModel]. */
@OptIn(ExperimentalCoroutinesApi::class)
class BillingRulesTest {
    /** Answers quotes and charges as the test says; records each charge. */
    private class FakeApi : BillingApi {
        /**
         * Each payQuote call appends (kind, qty, amountMicros), but only after quote() has
         * returned, so a quote lambda that throws leaves no record.
         */
        val quotes = mutableListOf<Triple<String, Int, Long>>()
        val charges = mutableListOf<InAppPayRequest>()
        /**
         * This lambda is read on every payQuote call, so reassigning it changes only later quotes.
         */
        var quote: () -> Response<PayQuote> = { Response.success(PayQuote("sms", 1, 7_000_000, 0, 7_000_000, 1_000, SavedCard("visa", "4242"))) }
        /**
         * It is suspend so that a test can hold a charge open, for example by awaiting a
         * CompletableDeferred.
         */
        var charge: suspend () -> Response<PayResult> = { Response.success(PayResult("failed", "Your card was declined.")) }

        override suspend fun payQuote(kind: String, qty: Int, amountMicros: Long) = quote().also { quotes += Triple(kind, qty, amountMicros) }
        /**
         * The body is recorded before the charge lambda runs, so a charge that fails or stays
         * suspended still counts in charges.
         */
        override suspend fun pay(body: InAppPayRequest) = charges.add(body).let { charge() }
        override suspend fun summary(): Response<BillingSummary> = error("not used")
        override suspend fun bundles(): Response<BundlesResponse> = error("not used")
        override suspend fun topUp(body: TopUpRequest): Response<CheckoutResponse> = error("not used")
        override suspend fun bundleCheckout(body: BundleCheckoutRequest): Response<BundleCheckoutResponse> = error("not used")
        override suspend fun ledger(limit: Int, cursor: String?): Response<LedgerPage> = error("not used")
    }

    /**
     * Builds an error response with the JSON shape {"error":{"message":…}}. The retry test shows
     * this message reaching CheckoutUiState.Error as its text.
     */
    private fun <T> failure(code: Int, message: String): Response<T> =
        Response.error(code, """{"error":{"code":"x","message":"$message"}}""".toResponseBody())

    private val api = FakeApi()
    /**
     * The model is lazy so that it is first built inside a test, after setMain has run.
     */
    private val model by lazy { BillingViewModel(BillingRepository(api)) }
    /**
     * This is a getter, so each read sees the current state value and not a copy taken once.
     */
    private val checkout get() = model.state.value.checkout

    /**
     * UnconfinedTestDispatcher starts launched coroutines eagerly, so the assertions after pay()
     * or start…Checkout need no scheduler advance.
     */
    @Before fun mainDispatcher() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun resetDispatcher() = Dispatchers.resetMain()

    @Test
    fun readsAndShowsAmounts() {
        // Micros are dollars × 1,000,000. " $5.5 " is trimmed and its "$" dropped, giving 5.5 →
        // 5,500,000, and 1234.56 → 1,234,560,000.
        assertEquals(5_500_000L, parseDollarsToMicros(" $5.5 "))
        assertEquals(1_234_560_000L, parseDollarsToMicros("1234.56"))
        // These inputs must be rejected: an empty string, no digit before or after the point, a
        // minus sign, a thousands comma, three decimals, and a value too large. assertNull uses
        // the input as its message.
        listOf("", ".5", "5.", "-5", "1,000", "5.555", "99999999999999999999").forEach { assertNull(it, parseDollarsToMicros(it)) }
        // The value is rounded to cents: 1,234,567,890 micros is $1,234.56789, which shows as
        // $1,234.57. −4,999 micros rounds to zero cents and shows no minus sign.
        assertEquals("$1,234.57", formatMicros(1_234_567_890))
        assertEquals("-$0.15", formatMicros(-150_000))
        assertEquals("$0.00", formatMicros(-4_999))
    }

    @Test
    fun clampsBundleQuantities() {
        // The requested 900 reaches the quote as 500 and 0 reaches it as 1. A bundle quote sends
        // amountMicros 0.
        model.startBundleCheckout("sms", 900)
        assertEquals(Triple("sms", 500, 0L), api.quotes.single())
        // The sheet is dismissed first so that the second start begins from a closed sheet.
        model.dismissCheckout()
        model.startBundleCheckout("sms", 0)
        assertEquals(Triple("sms", 1, 0L), api.quotes.last())
    }

    @Test
    fun retriesTheSameChargeUntilAResultThenANewOne() {
        // A 502 has no payment result, so the charge ends in Error carrying the server's message.
        api.charge = { failure(502, "The payment service is not answering.") }
        model.startBundleCheckout("sms", 1)
        assertTrue(checkout is CheckoutUiState.Ready)
        model.pay()
        assertEquals(CheckoutUiState.Error("The payment service is not answering."), checkout)
        // No result was shown: the retried charge carries the same request id (no double charge).
        model.retryCheckout()
        api.charge = { Response.success(PayResult("failed", "Your card was declined.")) }
        model.pay()
        assertEquals("failed", (checkout as CheckoutUiState.Result).status)
        // Both charges share one requestId because the first one ended in Error and not in Result.
        assertEquals(api.charges[0].requestId, api.charges[1].requestId)
        // After a result, trying again is a new charge.
        model.retryCheckout()
        model.pay()
        // After a Result, retryCheckout makes pay() send a fresh requestId.
        assertNotEquals(api.charges[1].requestId, api.charges[2].requestId)
    }

    @Test
    fun keepsTheSheetWhilePayingAndRefusesAQuoteWithoutPermission() {
        // The charge suspends on this deferred, which holds the model in Paying until the test
        // completes it.
        val answer = CompletableDeferred<Response<PayResult>>()
        api.charge = { answer.await() }
        model.startCreditCheckout(25_000_000)
        model.pay()
        assertTrue(checkout is CheckoutUiState.Paying)
        // A dismiss during Paying is ignored, so the sheet stays open.
        model.dismissCheckout()
        assertTrue(checkout is CheckoutUiState.Paying)
        // Completing the deferred resumes the charge on the unconfined dispatcher, so Result is
        // visible on the next line.
        answer.complete(Response.success(PayResult("succeeded")))
        assertEquals("succeeded", (checkout as CheckoutUiState.Result).status)

        // A quote refused (403) shows the no-permission error.
        api.quote = { failure(403, "Only owners can pay.") }
        model.startCreditCheckout(25_000_000)
        // For a 403 the server's message is not carried over: Error holds null.
        assertEquals(CheckoutUiState.Error(null), checkout)
    }
}
