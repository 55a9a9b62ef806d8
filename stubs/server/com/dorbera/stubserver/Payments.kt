// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): the payment side, a billing stand-in that declines every charge.
package com.dorbera.stubserver

/** A card kept on file for a workspace (its `Billing.savedCard`). */
data class SavedCard(val brand: String, val last4: String)

/** A charge's outcome: `succeeded`, `processing`, `requires_action`, or any other status for a failure. */
data class ChargeResult(val status: String, val message: String? = null)

/**
 * The payment provider behind `billing/pay` and the hosted checkout. The server takes one in its
 * constructor; only test code can hand it a provider that takes money.
 */
interface PaymentGateway {
    fun charge(orgId: String, card: SavedCard?, amountMicros: Long, requestId: String, description: String): ChargeResult
}

/** The default: no money can be taken here, so every charge comes back declined (unpaid). */
class DecliningPaymentGateway : PaymentGateway {
    override fun charge(orgId: String, card: SavedCard?, amountMicros: Long, requestId: String, description: String) =
        ChargeResult("failed", "Your card was declined.")
}
