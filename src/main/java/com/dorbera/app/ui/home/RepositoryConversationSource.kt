package com.dorbera.app.ui.home

import androidx.paging.PagingData
import com.dorbera.app.data.api.Conversation
import com.dorbera.app.data.conversations.ConversationRepository
import com.dorbera.app.data.conversations.TAB_CHATS
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Forwards the Home feed's conversation queries to [ConversationRepository].
 */
class RepositoryConversationSource @Inject constructor(
    private val repo: ConversationRepository,
) : ConversationSource {
    /**
     * A null inboxId, the "All inboxes" pick, is forwarded unchanged, and filter and query reach
     * the repository as given.
     */
    override fun conversations(
        orgId: String,
        inboxId: String?,
        filter: String,
        query: String,
    ): Flow<PagingData<Conversation>> {
        // The feed always asks for the "chats" shape.
        return repo.conversations(orgId, inboxId, filter, TAB_CHATS, query)
    }
}
