package com.dorbera.app.call

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One recording's metadata. Nullable fields mirror JSON `null` or an absent
 * key.
 */
@Serializable
data class RecordingInfo(
    val id: String,
    val status: String? = null,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("duration_seconds") val durationSeconds: Long? = null,
    val url: String? = null,
)
