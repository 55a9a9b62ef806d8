/*
 * Holds one decoded chat poll reply with its messages.
 */
package com.dorbera.app.ui.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing agent_name decodes as null, missing messages as an empty list.
 */
@Serializable
data class ChatPoll(
    val status: String,
    @SerialName("agent_name") val agentName: String? = null,
    val messages: List<ChatPollMessage> = emptyList(),
)
