/*
 * One serializable message in a poll reply; absent ai decodes as false.
 */
package com.dorbera.app.ui.support

import kotlinx.serialization.Serializable

@Serializable
data class ChatPollMessage(
    val id: String,
    val role: String,
    val text: String,
    val at: String,
    val ai: Boolean = false,
)
