package com.dorbera.app.data.org

import kotlinx.coroutines.flow.Flow

/**
 * The persisted per-org selected inbox id.
 */
interface InboxSelectionStore {
    /** The selected inbox id for [orgId], or null if none has been picked yet. */
    fun selectedInbox(orgId: String): Flow<String?>

    /** Persist [inboxId] as [orgId]'s selected inbox (null clears it). */
    suspend fun selectInbox(orgId: String?, inboxId: String?)
}
