// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): billing (balance, ledger, bundles, quotes, charges through the declining payment stand-in, hosted checkout).
package com.dorbera.stubserver

import kotlinx.serialization.json.JsonObject
import java.time.Duration

private const val MIN_TOPUP = 5_000_000L
private const val MAX_TOPUP = 5_000_000_000L
private const val VOLUME_MIN_QTY = 10
private const val VOLUME_DISCOUNT_BPS = 500

/** What one bundle of a kind holds and costs. */
private class BundleKind(val units: Long, val priceMicros: Long, val label: String)

private val BUNDLES = linkedMapOf(
    "sms" to BundleKind(1_000, 7_000_000, "SMS messages"),
    "mms" to BundleKind(250, 4_500_000, "MMS messages"),
    "voice" to BundleKind(500, 6_500_000, "voice minutes"),
)

/** A priced purchase: account credit (kind "credit") or [qty] bundles of a kind. */
private class Quote(val kind: String, val qty: Int, val list: Long, val discount: Long, val units: Long) {
    val paid get() = list - discount
    fun json(vararg extra: Pair<String, Any?>) = obj("kind" to kind, "qty" to qty, "list_micros" to list, "discount_micros" to discount, "paid_micros" to paid, "units" to units, *extra)
}

private fun quote(kind: String, qty: Int, amountMicros: Long): Quote {
    if (kind == "credit") {
        if (amountMicros !in MIN_TOPUP..MAX_TOPUP) invalid("Top-ups must be between $5.00 and $5,000.00.")
        return Quote("credit", 1, amountMicros, 0, 0)
    }
    val b = BUNDLES[kind] ?: invalid("kind must be credit or one of ${BUNDLES.keys.joinToString()}.")
    if (qty !in 1..500) invalid("qty must be between 1 and 500.")
    val list = b.priceMicros * qty
    val discount = if (qty >= VOLUME_MIN_QTY) list * VOLUME_DISCOUNT_BPS / 10_000 else 0
    return Quote(kind, qty, list, discount, b.units * qty)
}

/** Credits what a paid quote bought: balance for credit, units for a bundle. */
private fun StubState.fulfil(org: Org, q: Quote, reference: String) {
    if (q.kind == "credit") ledger(org, "topup", q.paid, reference, "Card top-up")
    else org.billing.bundleUnits.merge(q.kind, q.units, Long::plus)
}

internal fun StubServer.billingRoutes(r: Router, payments: PaymentGateway) {
    val s = state

    fun billingOrg(req: Req): Org {
        if (!s.canManage(req.org, req.user.id)) forbidden("Only workspace owners and admins can see billing.")
        return req.org
    }
    fun checkout(org: Org, q: Quote): String {
        val c = Checkout(s.secret("cs"), org.id, q.kind, q.qty, q.paid, q.units, s.now()).also { s.checkouts[it.id] = it }
        return s.baseUrl.substringBefore("/api/v1/") + "/checkout/${c.id}"
    }

    r.get("billing/summary") { req ->
        val org = billingOrg(req)
        val b = org.billing
        val available = b.balance - b.reserved
        val since = s.now().minus(Duration.ofDays(30))
        val spend = -b.ledger.filter { it.type == "usage" && it.at.isAfter(since) }.sumOf { it.amount } / 30
        val lastTopup = b.ledger.lastOrNull { it.type == "topup" }
        json(obj(
            "balance_micros" to b.balance, "reserved_micros" to b.reserved, "available_micros" to available,
            "warning" to when { available <= 0 -> "empty"; available < b.warnThreshold -> "low"; else -> null },
            "auto_recharge" to obj("enabled" to b.autoRecharge), "telephony_prepaid" to true,
            "last_topup" to lastTopup?.let { obj("amount_micros" to it.amount, "created_at" to it.at, "reference" to it.reference) },
            "warn_threshold_micros" to b.warnThreshold, "avg_daily_spend_micros" to spend,
        ))
    }

    r.get("billing/ledger") { req ->
        val org = billingOrg(req)
        val (entries, next) = page(org.billing.ledger, req.q("cursor"), req.limit()) { timeKey(it.at, it.id) }
        json(obj("entries" to entries.map {
            obj("id" to it.id, "entry_type" to it.type, "amount_micros" to it.amount, "balance_after_micros" to it.balanceAfter,
                "reference" to it.reference, "note" to it.note, "created_at" to it.at)
        }, "next_cursor" to next))
    }

    r.get("billing/bundles") { req ->
        val org = billingOrg(req)
        json(obj("volume_min_qty" to VOLUME_MIN_QTY, "volume_discount_bps" to VOLUME_DISCOUNT_BPS, "workspace_discount_bps" to 0,
            "kinds" to BUNDLES.mapValues { (kind, b) ->
                obj("units" to b.units, "price_micros" to b.priceMicros, "unit_price_micros" to b.priceMicros / b.units,
                    "label" to b.label, "balance_units" to (org.billing.bundleUnits[kind] ?: 0L))
            }))
    }

    r.post("billing/topups") { req ->
        val org = billingOrg(req)
        val q = quote("credit", 1, req.long("amount_micros") ?: invalid("amount_micros is required."))
        json(obj("checkout_url" to checkout(org, q)), 201)
    }

    r.post("billing/bundles/checkout") { req ->
        val org = billingOrg(req)
        val q = quote(req.str("kind"), req.long("qty")?.toInt() ?: invalid("qty is required."), 0)
        json(q.json("checkout_url" to checkout(org, q)), 201)
    }

    r.get("billing/pay/quote") { req ->
        val org = billingOrg(req)
        val q = quote(req.q("kind") ?: invalid("kind is required."), req.q("qty")?.toIntOrNull() ?: 1, req.q("amount_micros")?.toLongOrNull() ?: 0)
        val card = org.billing.savedCard
        json(q.json("card" to card?.let { obj("brand" to it.brand, "last4" to it.last4) }))
    }

    r.post("billing/pay") { req ->
        val org = billingOrg(req)
        val requestId = req.str("request_id")
        org.billing.payments[requestId]?.let { return@post json(it) }
        val q = quote(req.str("kind"), req.long("qty")?.toInt() ?: 1, req.long("amount_micros") ?: 0)
        val card = org.billing.savedCard ?: fail(409, "no_saved_card", "There is no saved card. Pay on the web instead.")
        val result = payments.charge(org.id, card, q.paid, requestId, if (q.kind == "credit") "Account credit" else "${q.qty} × ${q.kind} bundle")
        if (result.status == "succeeded") s.fulfil(org, q, requestId)
        val body: JsonObject = obj("status" to result.status, "message" to result.message, "list_micros" to q.list, "discount_micros" to q.discount,
            "paid_micros" to q.paid, "units" to q.units, "qty" to q.qty)
        org.billing.payments[requestId] = body
        json(body)
    }
}

/** Completes hosted checkout [id] through [payments]; the declining default leaves it unpaid. */
internal fun StubState.completeCheckout(id: String, payments: PaymentGateway): ChargeResult {
    val c = checkouts[id] ?: notFound("Checkout")
    if (c.status == "paid") return ChargeResult("succeeded")
    val org = orgs.getValue(c.orgId)
    val result = payments.charge(org.id, org.billing.savedCard, c.amountMicros, c.id, if (c.kind == "credit") "Account credit" else "${c.qty} × ${c.kind} bundle")
    if (result.status == "succeeded") {
        c.status = "paid"
        fulfil(org, Quote(c.kind, c.qty, c.amountMicros, 0, c.units), c.id)
    }
    return result
}

/** The hosted checkout page a browser opens from `checkout_url`: shows the amount and sends "Pay" through the payment stand-in. */
internal fun StubServer.checkoutPages(r: Router, payments: PaymentGateway) {
    val s = state
    fun page(c: Checkout, note: String?) = Resp(200, """
        <!doctype html><html><head><meta name="viewport" content="width=device-width"><title>Dorbera checkout</title></head><body>
        <h1>Dorbera checkout</h1><p>${if (c.kind == "credit") "Account credit" else "${c.qty} × ${c.kind} bundle"}:
        $${"%,.2f".format(c.amountMicros / 1_000_000.0)}</p>
        ${note?.let { "<p><b>$it</b></p>" } ?: ""}
        ${if (c.status == "paid") "<p>Paid. You can return to the app.</p>" else "<form method=\"post\"><button>Pay</button></form>"}
        </body></html>
    """.trimIndent().toByteArray(), "text/html; charset=utf-8")

    r.get("checkout/{id}", Access.PUBLIC) { req -> page(s.checkouts[req.param("id")] ?: notFound("Checkout"), null) }
    r.post("checkout/{id}", Access.PUBLIC) { req ->
        val c = s.checkouts[req.param("id")] ?: notFound("Checkout")
        val result = s.completeCheckout(c.id, payments)
        page(c, if (result.status == "succeeded") null else result.message ?: "The payment did not go through.")
    }
}
