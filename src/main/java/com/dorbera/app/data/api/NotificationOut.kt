package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id must be present; absent keys decode as empty strings or null.
 */
@Serializable
data class NotificationOut(
    val id: String,
    val kind: String = "",
    @SerialName("thread_id") val threadId: String? = null,
    @SerialName("our_e164") val ourE164: String? = null,
    @SerialName("contact_e164") val contactE164: String? = null,
    val body: String = "",
    @SerialName("read_at") val readAt: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
