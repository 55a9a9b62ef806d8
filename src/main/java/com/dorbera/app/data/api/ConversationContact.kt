package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The saved contact behind a conversation, when the number belongs to one.
 */
@Serializable
data class ConversationContact(
    val id: String,
    @SerialName("display_name") val displayName: String? = null,
)
