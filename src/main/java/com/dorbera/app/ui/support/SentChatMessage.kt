package com.dorbera.app.ui.support

import kotlinx.serialization.Serializable

/**
 * A message sent in the support chat: its [id] and the time [at] which it was sent.
 */
@Serializable
data class SentChatMessage(
    val id: String,
    val at: String,
)
