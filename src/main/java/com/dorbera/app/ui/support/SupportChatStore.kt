package com.dorbera.app.ui.support

// The persisted support chat session, one per org, so returning to support keeps the same
// conversation.
interface SupportChatStore {
    /**
     * Null means no session is saved for this org; otherwise chatId, then token.
     */
    fun load(orgId: String): Pair<String, String>? // chatId, token
    fun save(orgId: String, chatId: String, token: String)
    fun clear(orgId: String)
}
