package com.dorbera.app.billing

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.dorbera.app.data.billing.formatMicros
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.ChargeResult
import com.dorbera.stubserver.PaymentGateway
import com.dorbera.stubserver.SavedCard
import com.dorbera.stubserver.Seed
import com.dorbera.stubserver.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test

/**
 * Purchases that go through: this class runs its own server replacement with a payment side that
 * takes money (test code only), so the paid result, the bank's extra step and the hosted checkout
 * in the browser can be seen.
 */
class BillingPaidTest : AppTest() {
    /** A payment side whose charge outcome the test picks. */
    class TestGateway : PaymentGateway {
        @Volatile var status = "succeeded"
        override fun charge(orgId: String, card: SavedCard?, amountMicros: Long, requestId: String, description: String) =
            ChargeResult(status)
    }

    private val billing get() = paid.state.orgs.getValue(Seed.ORG_ID).billing
    private fun balance() = "Balance " + formatMicros(synchronized(paid.state) { billing.balance })

    private fun openBilling() {
        signIn()
        waitForText("3pm works", substring = true)
        openFromDrawer("Billing")
        waitForText("SMS bundle")
    }

    @Test
    fun paysWithTheSavedCardAndTheBankCanAskForMore() {
        synchronized(paid.state) { billing.savedCard = SavedCard("visa", "4242") }
        gateway.status = "succeeded"
        openBilling()
        waitForText(balance())
        tap(compose.onNodeWithText("$25.00"))
        waitForText("Pay $25.00") // the sheet shows it once the quote is in
        compose.onNodeWithText("Pay $25.00").performClick()
        waitForText("Payment complete")
        waitForText("$25.00 added to your balance.")
        compose.onNodeWithText("Done").performClick()
        // Done reloads the balance.
        waitForText(balance())

        // The bank asks to confirm a bundle purchase: the user continues in the browser.
        gateway.status = "requires_action"
        tap(compose.onAllNodesWithText("Buy")[2])
        tap(compose.onNode(hasText("Continue") and isEnabled()))
        waitForText("Pay $6.50") // the sheet shows it once the quote is in
        compose.onNodeWithText("Pay $6.50").performClick()
        waitForText("Your bank needs you to confirm this payment.")
        sheetContinue().performClick()
        compose.waitUntil(15_000) { synchronized(paid.state) { paid.state.checkouts.values.any { it.kind == "voice" } } }
        val checkout = synchronized(paid.state) { paid.state.checkouts.values.single { it.kind == "voice" } }
        assertEquals(paid.baseUrl.substringBefore("/api/v1/") + "/checkout/${checkout.id}", awaitBrowserUrl())
    }

    @Test
    fun withNoSavedCardPaysOnTheWebAndRefreshesOnReturn() {
        synchronized(paid.state) { billing.savedCard = null }
        gateway.status = "succeeded"
        openBilling()
        tap(compose.onNodeWithText("$50.00"))
        waitForText("No saved card. You can pay on the web.")
        sheetContinue().performClick()
        compose.waitUntil(15_000) { synchronized(paid.state) { paid.state.checkouts.values.any { it.amountMicros == 50_000_000L } } }
        val url = awaitBrowserUrl()!!
        assertEquals("succeeded", paid.completeCheckout(url.substringAfterLast('/')).status)
        // Back from the browser (here the activity is also rebuilt): the screen reloads the balance
        // and does not open the same checkout again.
        (compose.activityRule as ActivityScenarioRule<*>).scenario.recreate()
        waitForText(balance())
        assertNull(nextBrowserUrl())
    }

    companion object {
        val gateway = TestGateway()
        lateinit var paid: StubServer

        @JvmStatic
        @BeforeClass
        fun startPayingServer() {
            paid = StubServer(payments = gateway).start()
            System.setProperty("dorbera.baseUrl", paid.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopPayingServer() = paid.stop()
    }
}
