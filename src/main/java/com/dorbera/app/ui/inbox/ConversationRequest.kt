/*
 * Holds the org, inbox, filter and trimmed query of one conversation list fetch; the view model
 * tags every listed row with it.
 */
package com.dorbera.app.ui.inbox

/**
 * inboxId may be null and is passed unchanged to the conversation source.
 */
internal data class ConversationRequest(
    val orgId: String,
    val inboxId: String?,
    val filter: String,
    val query: String,
)
