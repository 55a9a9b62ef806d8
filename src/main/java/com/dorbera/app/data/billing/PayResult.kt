/*
 * Holds a decoded payment outcome; every field has a default, so absent JSON keys become empty,
 * null or zero.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the snake_case amount keys onto these properties.
 */
@Serializable
data class PayResult(
    val status: String = "",
    val message: String? = null,
    @SerialName("list_micros") val listMicros: Long = 0,
    @SerialName("discount_micros") val discountMicros: Long = 0,
    @SerialName("paid_micros") val paidMicros: Long = 0,
    val units: Long = 0,
    val qty: Int = 0,
)
