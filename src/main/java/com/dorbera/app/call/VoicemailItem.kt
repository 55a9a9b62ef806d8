/*
 * Describes one voicemail entry decoded with kotlinx.serialization, mapping snake_case JSON keys
 * to its properties.
 */
package com.dorbera.app.call

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and call_id must be present; absent keys take their defaults.
 */
@Serializable
data class VoicemailItem(
    val id: String,
    @SerialName("call_id") val callId: String,
    @SerialName("recording_id") val recordingId: String? = null,
    val transcript: String? = null,
    @SerialName("transcript_status") val transcriptStatus: String = "",
    val status: String = "",
    @SerialName("created_at") val createdAt: String = "",
)
