/*
 * Decodes a media JSON object; only id is required, and a missing content_type, size_bytes, status
 * or url key decodes as null.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaOut(
    val id: String,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("size_bytes") val sizeBytes: Long? = null,
    val status: String? = null,
    val url: String? = null,
)
