package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A null next_cursor marks the last page.
 */
@Serializable
data class ConversationPage(
    val items: List<Conversation> = emptyList(),
    @SerialName("next_cursor") val nextCursor: String? = null,
)
