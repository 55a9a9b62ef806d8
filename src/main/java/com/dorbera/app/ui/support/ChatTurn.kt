package com.dorbera.app.ui.support

import kotlinx.serialization.Serializable

/** One turn in the chat transcript, with the [role] that wrote it and its [text]. */
@Serializable
data class ChatTurn(val role: String, val text: String)
