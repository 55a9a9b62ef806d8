/*
 * Adapts InboxRepository to the InboxSource interface that HomeViewModel combines into its UI
 * state, exposing the inbox list and selection flows plus suspend select, refresh and rename.
 */
package com.dorbera.app.ui.home

import com.dorbera.app.data.api.Inbox
import com.dorbera.app.data.inbox.InboxRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * [InboxSource] backed directly by [InboxRepository]; every call forwards 1:1.
 */
class RepositoryInboxSource @Inject constructor(
    private val repo: InboxRepository,
) : InboxSource {
    override fun inboxes(): Flow<List<Inbox>> = repo.inboxes()
    override fun selectedInbox(): Flow<String?> = repo.selectedInbox()

    override suspend fun select(inboxId: String?) = repo.selectInbox(inboxId)

    override suspend fun refresh() = repo.refresh()

    /**
     * Any exception from repo.rename propagates unchanged, and HomeViewModel.renameInbox turns it
     * into the error message passed to onDone.
     */
    override suspend fun rename(
        inboxId: String,
        name: String,
    ) = repo.rename(inboxId, name)
}
