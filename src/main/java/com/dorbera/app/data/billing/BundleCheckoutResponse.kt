/*
 * Decodes a checkout reply in which only checkoutUrl is required; the three price fields and units
 * fall back to zero when they are absent from the input.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BundleCheckoutResponse(
    @SerialName("checkout_url") val checkoutUrl: String,
    @SerialName("list_micros") val listMicros: Long = 0,
    @SerialName("discount_micros") val discountMicros: Long = 0,
    @SerialName("paid_micros") val paidMicros: Long = 0,
    val units: Long = 0,
)
