/*
 * Describes an in-app payment request, serialized to JSON with snake_case keys for the amount and
 * request id.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind and qty fields keep their property names as JSON keys.
 */
@Serializable
data class InAppPayRequest(
    val kind: String,
    val qty: Int,
    @SerialName("amount_micros") val amountMicros: Long,
    @SerialName("request_id") val requestId: String,
)
