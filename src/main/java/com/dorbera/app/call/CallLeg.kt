/*
 * Serializable call-leg status and its answered and ended timestamps, each optional and null by
 * default.
 */
package com.dorbera.app.call

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CallLeg(
    val status: String? = null,
    @SerialName("answered_at") val answeredAt: String? = null,
    @SerialName("ended_at") val endedAt: String? = null,
)
