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
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/**
 * The billing screen against the server replacement as it is: its payment side declines every
 * charge, so a purchase with the saved card ends in the declined result (retry, cancel).
 */
class BillingTest : AppTest() {
    private val billing get() = server.state.orgs.getValue(Seed.ORG_ID).billing

    private fun openBilling() {
        signIn()
        waitForText("3pm works", substring = true)
        openFromDrawer("Billing")
        waitForText("SMS bundle")
    }

    private fun scrollTo(text: String) = compose.waitUntil(15_000) {
        // The ledger's next page loads when its end shows; until then the node may not exist.
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    @Test
    fun showsBalanceWarningBundlesAndPagesTheLedger() {
        val threshold = synchronized(server.state) { billing.warnThreshold.also { billing.warnThreshold = 100_000_000 } }
        try {
            openBilling()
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
            synchronized(server.state) { billing.warnThreshold = threshold }
        }
    }

    @Test
    fun topsUpAnOtherAmountWithinBoundsAndIsDeclined() {
        openBilling()
        val other = compose.onNode(hasSetTextAction())
        val continueButton = compose.onNode(hasText("Continue") and hasClickAction())
        for (amount in listOf("4.99", "5000.01", "5.555")) {
            other.performTextClearance(); other.performTextInput(amount)
            continueButton.assertIsNotEnabled()
        }
        other.performTextClearance(); other.performTextInput("$5")
        continueButton.assertIsEnabled().performClick()
        waitForText("$5.00 credit")
        waitForText("VISA •••• 4242")
        compose.onNodeWithText("Pay $5.00").performClick()
        waitForText("Your card was declined.")
        compose.onNodeWithText("Cancel").performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Checkout").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun memberWithoutBillingPermissionIsTold() {
        signIn(Seed.MEMBER_EMAIL, Seed.MEMBER_PASSWORD)
        waitForText("Inbox")
        compose.onNode(hasText("Settings") and hasClickAction()).performClick()
        tap(compose.onNodeWithText("Balance, bundles and payments"))
        waitForText("You don't have permission to manage billing.")
    }
}
