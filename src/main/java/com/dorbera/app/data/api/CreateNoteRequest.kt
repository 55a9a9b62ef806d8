package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * mention_user_ids has no default, so an empty list is still written out.
 */
@Serializable
data class CreateNoteRequest(
    val body: String,
    @SerialName("mention_user_ids") val mentionUserIds: List<String>,
)
