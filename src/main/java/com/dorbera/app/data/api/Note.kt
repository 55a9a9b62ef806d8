/*
 * Models a note decoded by kotlinx.serialization, with its author, its text and the users it
 * mentions.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required in the JSON; any absent key takes the default shown.
 */
@Serializable
data class Note(
    val id: String,
    @SerialName("thread_id") val threadId: String? = null,
    @SerialName("author_user_id") val authorUserId: String? = null,
    @SerialName("author_name") val authorName: String = "",
    val body: String = "",
    val mentions: List<NoteMention> = emptyList(),
    @SerialName("created_at") val createdAt: String? = null,
)
