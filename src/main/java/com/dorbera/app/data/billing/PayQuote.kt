/*
 * Carries a decoded payment quote with micros amounts, a quantity, units and an optional saved
 * card.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field has a default, so absent keys decode to zero, empty or null.
 */
@Serializable
data class PayQuote(
    val kind: String = "",
    val qty: Int = 0,
    @SerialName("list_micros") val listMicros: Long = 0,
    @SerialName("discount_micros") val discountMicros: Long = 0,
    @SerialName("paid_micros") val paidMicros: Long = 0,
    val units: Long = 0,
    val card: SavedCard? = null,
)
