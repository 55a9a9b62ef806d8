package com.dorbera.app.ui.billing

/**
 * A purchase request: kind, credit volume, price and the request id.
 */
internal data class CheckoutRequest(
  val kind: String,
  val qty: Int,              // credit volume
  val amountMicros: Long,    // price in micros
  val requestId: String,
)
