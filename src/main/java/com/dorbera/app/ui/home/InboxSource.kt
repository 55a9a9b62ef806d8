package com.dorbera.app.ui.home

import com.dorbera.app.data.api.Inbox
import kotlinx.coroutines.flow.Flow

/**
 * The slice of the inbox repository the Home inbox picker consumes: list,
 * refresh, select and rename, plus the two flows.
 */
interface InboxSource {
    fun inboxes(): Flow<List<Inbox>>
    /**
     * Null means no inbox is selected.
     */
    fun selectedInbox(): Flow<String?>
    suspend fun select(inboxId: String?)

    /**
     * May throw; Home treats a failure as non-fatal.
     */
    suspend fun refresh()

    /** Rename a line; throws on failure. */
    suspend fun rename(
        inboxId: String,
        name: String,
    )
}
