package com.dorbera.app.ui.inbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.dorbera.app.R
import com.dorbera.app.data.api.Conversation
import com.dorbera.app.data.org.OrgRepository
import com.dorbera.app.ui.home.ConversationSource
import com.dorbera.app.ui.home.InboxSource

import javax.inject.Inject

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Combines four sources into a single list request:
 *  - the currently selected org (from [OrgRepository]);
 *  - the currently selected inbox (from [InboxSource]);
 *  - the assignment filter and the (debounced, trimmed) search query owned here.
 *
 * Every new request starts a fresh paged conversation list.
 */
@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class ConversationListViewModel @Inject constructor(
    orgRepository: OrgRepository,
    inboxSource: InboxSource,
    private val conversationSource: ConversationSource,
) : ViewModel() {

    /** The assignment filters offered to the user. */
    val filters: List<InboxFilter> = listOf(
        InboxFilter(FILTER_OPEN, R.string.filter_open),
        InboxFilter("unread", R.string.filter_unread),
        InboxFilter("unresponded", R.string.filter_unresponded),
        InboxFilter("assigned", R.string.filter_assigned),
        InboxFilter("all", R.string.filter_all),
    )

    /**
     * Starts at "open", the first entry of filters. A new value starts a fresh page list at once,
     * with no debounce.
     */
    private val _filter = MutableStateFlow(FILTER_OPEN)
    val filter: StateFlow<String> = _filter.asStateFlow()

    /**
     * Empty means no search. Trimming happens downstream, so "" and "  " give the same request,
     * and distinctUntilChanged drops the repeat.
     */
    private val _query = MutableStateFlow("")

    /** Raw search text, not debounced or trimmed. */
    val query: StateFlow<String> = _query.asStateFlow()

    /** Everything a fresh conversation page depends on. Search is debounced; org,
     *  inbox and filter changes apply immediately. Each row comes with the request that listed it. */
    internal val conversations: Flow<PagingData<Pair<ConversationRequest, Conversation>>> = combine(
        orgRepository.selectedOrgId.filterNotNull(),
        inboxSource.selectedInbox(),
        _filter,
        _query.debounce(QUERY_DEBOUNCE_MILLIS).map { it.trim() }.distinctUntilChanged(),
    ) { orgId, inboxId, filter, query ->
        ConversationRequest(orgId, inboxId, filter, query)
    }
        .flatMapLatest { request ->
            conversationSource.conversations(request.orgId, request.inboxId, request.filter, request.query)
                .map { paging -> paging.map { request to it } }
        }
        .cachedIn(viewModelScope)

    /**
     * The key is not checked against filters; any string goes to the conversation source as is.
     * Setting the current key again emits nothing, because StateFlow skips equal values.
     */
    fun setFilter(key: String) {
        _filter.value = key
    }

    /**
     * Each call restarts the 300 ms quiet period. After "ab" is applied, typing "ab " gives "ab"
     * again once trimmed, so no new request starts.
     */
    fun setQuery(value: String) {
        _query.value = value
    }
}
