package com.dorbera.app.ui.home

import androidx.paging.PagingData

import com.dorbera.app.data.api.Conversation

import kotlinx.coroutines.flow.Flow

/**
 * Supplies the paged conversations of an inbox, narrowed by a filter and a search query.
 */
interface ConversationSource {
    /**
     * Arguments are fixed per call; changing filter or query needs a new call.
     */
    fun conversations(orgId: String, inboxId: String?, filter: String, query: String): Flow<PagingData<Conversation>>
}
