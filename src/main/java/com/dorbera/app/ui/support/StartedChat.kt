/*
 * Chat-start response: chatId maps to the JSON key chat_id, and staffed or ai default to false
 * when absent.
 */
package com.dorbera.app.ui.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class StartedChat(
    @SerialName("chat_id") val chatId: String,
    val token: String,
    val staffed: Boolean = false,
    val ai: Boolean = false,
)
