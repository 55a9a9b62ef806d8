/*
 * Models one call as a serializable record, reading contactE164 and ourE164 from snake_case keys.
 */
package com.dorbera.app.call

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires only id; absent lists become empty and other absent fields become null.
 */
@Serializable
data class CallDetail(
    val id: String,
    val status: String? = null,
    val room: String? = null,
    val token: String? = null,
    val url: String? = null,
    val legs: List<CallLeg> = emptyList(),
    @SerialName("contact_e164") val contactE164: String? = null,
    @SerialName("our_e164") val ourE164: String? = null,
    val recordings: List<RecordingInfo> = emptyList(),
)
