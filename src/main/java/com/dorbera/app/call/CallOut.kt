package com.dorbera.app.call

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One row of the recent-calls list. `answered_at` is null for a call nobody answered;
 * `duration_seconds` is null while the call has no length yet.
 */
@Serializable
data class CallOut(
    val id: String,
    /** "inbound" or "outbound". */
    val direction: String,
    @SerialName("contact_e164") val contactE164: String,
    @SerialName("our_e164") val ourE164: String,
    @SerialName("answered_at") val answeredAt: String? = null,
    @SerialName("created_at") val createdAt: String,
    @SerialName("duration_seconds") val durationSeconds: Long? = null,
)
