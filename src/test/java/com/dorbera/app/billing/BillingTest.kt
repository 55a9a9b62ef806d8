/*
 * Drives the billing screen through Compose against the stub server and checks the server's own
 * billing record for each effect. The org's billing record is read and changed only under
 * synchronized(server.state), and every setting a test changes is restored in a finally block.
 * openBilling signs in, waits for a seeded inbox text, and then opens Billing from the drawer.
 * scrollTo retries a scroll until a lazily paged ledger row exists. Charge outcomes are checked by
 * the declined message on screen and by new keys in billing.payments.
 */
package com.dorbera.app.billing

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithContentDescription
import com.dorbera.app.call.tapSecondWorkspaceText
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/**
 * The billing screen against the server replacement as it is: its payment side declines every
 * charge, so a purchase with the saved card ends in the declined result (retry, cancel).
 */
class BillingTest : AppTest() {
    /**
     * The record is looked up on every access, and getValue throws if the seed org is absent.
     */
    private val billing get() = server.state.orgs.getValue(Seed.ORG_ID).billing

    /**
     * The seeded inbox text shows that Home has loaded before the drawer is opened.
     */
    private fun openBilling() {
        signIn()
        waitForText("3pm works", substring = true)
        openFromDrawer("Billing")
        waitForText("SMS bundle")
    }

    /**
     * The scroll is retried for up to 15 s. runCatching turns "node not found yet" into false so
     * that waitUntil keeps polling.
     */
    private fun scrollTo(text: String) = compose.waitUntil(15_000) {
        // The ledger's next page loads when its end shows; until then the node may not exist.
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    @Test
    fun showsBalanceWarningBundlesAndPagesTheLedger() {
        // The old threshold is saved and 100,000,000 micros ($100) is set in one locked step, so
        // the seeded balance triggers the low-balance warning.
        val threshold = synchronized(server.state) { billing.warnThreshold.also { billing.warnThreshold = 100_000_000 } }
        try {
            openBilling()
            // The balance is formatted with the app's formatMicros, so the expected label matches
            // the screen's rounding exactly.
            val balance = synchronized(server.state) { billing.balance }
            waitForText("Balance ${com.dorbera.app.data.billing.formatMicros(balance)}")
            waitForText("Your balance is running low.")
            waitForText("Auto-recharge is off")
            listOf("SMS bundle", "1,000 SMS", "$7.00 per bundle", "500 minutes", "5% off when you buy 10 or more").forEach { waitForText(it) }
            scrollTo("Goodwill credit")
            // The oldest entry is on the ledger's second page.
            scrollTo("Card top-up")
            waitForText("Top-up")
        } finally {
            // The seed threshold is restored even when an assertion fails, so later tests see the
            // seeded state.
            synchronized(server.state) { billing.warnThreshold = threshold }
        }
    }

    @Test
    fun topsUpAnOtherAmountWithinBoundsAndIsDeclined() {
        openBilling()
        val other = compose.onNode(hasSetTextAction())
        val continueButton = compose.onNode(hasText("Continue") and hasClickAction())
        // 4.99 is below the accepted range, 5000.01 is above it, and 5.555 has three decimals.
        // Each of them leaves Continue disabled.
        for (amount in listOf("4.99", "5000.01", "5.555")) {
            other.performTextClearance(); other.performTextInput(amount)
            continueButton.assertIsNotEnabled()
        }
        // "$5" is accepted with its dollar sign, which shows that $5.00 itself is in range.
        other.performTextClearance(); other.performTextInput("$5")
        continueButton.assertIsEnabled().performClick()
        waitForText("$5.00 credit")
        waitForText("VISA •••• 4242")
        compose.onNodeWithText("Pay $5.00").performClick()
        waitForText("Your card was declined.")
        compose.onNodeWithText("Cancel").performClick()
        // The sheet counts as closed once no node with the text "Checkout" remains.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Checkout").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun buysBundlesDeclinedThenRetriesWithANewRequest() {
        // A snapshot of the payment keys, so that only charges made by this test are counted
        // later.
        val paymentsBefore = synchronized(server.state) { billing.payments.keys.toSet() }
        openBilling()
        // The first Buy belongs to the first bundle listed, the SMS bundle. Then "+" raises the
        // quantity from 1 to 2, and 2 × $7.00 gives $14.00.
        tap(compose.onAllNodesWithText("Buy")[0])
        tap(compose.onNodeWithText("+"))
        // The add-credit Continue stays disabled with no amount; the enabled one is the bundle's.
        tap(compose.onNode(hasText("Continue") and isEnabled()))
        waitForText("2 × 1,000 SMS")
        compose.onNodeWithText("Pay $14.00").performClick()
        waitForText("Your card was declined.")
        compose.onNodeWithText("Try again").performClick()
        waitForText("Pay $14.00")
        compose.onNodeWithText("Pay $14.00").performClick()
        waitForText("Your card was declined.")
        compose.onNodeWithText("Cancel").performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Checkout").fetchSemanticsNodes().isEmpty() }
        // The set difference leaves exactly the charges sent during this test.
        val requests = synchronized(server.state) { billing.payments.keys - paymentsBefore }
        // A retry after a result is a new charge, not a replay of the declined one.
        assertEquals(2, requests.size)
        // A declined charge adds no bundle units.
        assertEquals(0L, synchronized(server.state) { billing.bundleUnits["sms"] ?: 0L })
    }

    @Test
    fun theSecondWorkspaceHasNoCardSoPaysOnTheWebWhereItIsDeclined() {
        signIn()
        waitForText("3pm works", substring = true)
        // The tap on a text to the second workspace moves the app there.
        tapSecondWorkspaceText("Can you come this week?")
        // Back leaves the opened thread, which returns to Home within the second workspace.
        compose.onNodeWithContentDescription("Back").performClick()
        openFromDrawer("Billing")
        waitForText("$50.00")
        // $50.00 is one of the preset credit amounts. With no saved card, the sheet offers payment
        // on the web instead.
        tap(compose.onNodeWithText("$50.00"))
        waitForText("No saved card. You can pay on the web.")
        // sheetContinue takes the last enabled Continue, which belongs to the sheet above the
        // list.
        sheetContinue().performClick()
        // The address the app opened is fetched with a POST, and its body must carry the declined
        // message.
        val page = URL(awaitBrowserUrl()).openConnection() as HttpURLConnection
        page.requestMethod = "POST"
        assertTrue(page.inputStream.reader().readText().contains("Your card was declined."))
    }

    @Test
    fun memberWithoutBillingPermissionIsTold() {
        // The member account reaches billing through Settings, where it gets the permission
        // message instead of billing data.
        signIn(Seed.MEMBER_EMAIL, Seed.MEMBER_PASSWORD)
        waitForText("Inbox")
        compose.onNode(hasText("Settings") and hasClickAction()).performClick()
        tap(compose.onNodeWithText("Balance, bundles and payments"))
        waitForText("You don't have permission to manage billing.")
    }
}
