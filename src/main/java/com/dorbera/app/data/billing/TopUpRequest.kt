/*
 * Serializable request body holding one Long amount, serialized under the key amount_micros.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopUpRequest(
    @SerialName("amount_micros") val amountMicros: Long,
)
