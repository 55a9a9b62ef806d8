package com.dorbera.app.ui.support

/**
 * Visitor chat state for the support screen.
 */
data class SupportChatUiState(
    val messages: List<SupportMessage> = emptyList(),
    val draft: String = "",
    /** waiting | active | closed */
    val status: String? = null,
    val agentName: String? = null,
    val staffed: Boolean? = null,
    val sending: Boolean = false,
    val error: String? = null,
)
