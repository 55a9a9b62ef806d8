package com.dorbera.app.data.conversations

import androidx.paging.ExperimentalPagingApi
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import com.dorbera.app.data.api.Conversation
import com.dorbera.app.data.api.ConversationContact
import com.dorbera.app.data.api.MessagingApi
import com.dorbera.app.data.api.ReadPairRequest
import com.dorbera.app.data.api.Sla
import com.dorbera.app.data.api.requireSuccessful
import com.dorbera.app.data.db.ConversationEntity
import com.dorbera.app.data.db.DorberaDatabase
import com.dorbera.app.data.db.ListInvalidator
import com.dorbera.app.data.db.isoToEpochMillis
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class ConversationRepository @Inject constructor(
    private val database: DorberaDatabase,
    private val api: MessagingApi,
) {
    private val lists = ListInvalidator()

    /**
     * Paged, cache-first conversation list for one inbox (or all inboxes
     * when [inboxId] is null). Room is the single source of truth; the
     * [ConversationRemoteMediator] keeps it fresh and fetches further pages.
     *
     * [tab], [filter] and [query] are all part of the list key, so each
     * combination is its own independently paged/cached slice.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun conversations(
        orgId: String,
        inboxId: String? = null,
        filter: String = FILTER_OPEN,
        tab: String = TAB_CHATS,
        query: String = "",
    ): Flow<PagingData<Conversation>> {
        // Per-inbox key: each inbox is its own cached slice.
        val key = listKey(orgId, inboxId, tab, filter, query)
        // The mediator writes rows under the same key that the paging source reads, so a slice
        // only ever shows rows fetched for it.
        val sources = lists.track(InvalidatingPagingSourceFactory { database.conversationDao().pagingSource(orgId, key) })
        return Pager(
            config = PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false, initialLoadSize = PAGE_SIZE),
            remoteMediator = ConversationRemoteMediator(
                orgId, inboxId, tab, filter, query, key, api, database, sources::invalidate,
            ),
            pagingSourceFactory = sources,
        ).flow.map { paging -> paging.map { entity -> entity.toConversation() } }
    }

    /**
     * Mark a conversation read: optimistic local update, then the backend
     * call. Rolls back the local flip if the call fails for any reason other
     * than cancellation.
     */
    suspend fun markRead(orgId: String, conversation: Conversation) {
        val dao = database.conversationDao()
        val us = conversation.ourE164
        val contact = conversation.contactE164
        // The local flip comes before the network call, so the Room-backed list shows the
        // conversation read straight away.
        dao.setUnread(orgId, us, contact, unread = false)
        lists.invalidate()
        try {
            // Without a thread id, the read is sent for the (our number, contact number) pair
            // instead.
            if (conversation.threadId != null) {
                api.markThreadRead(conversation.threadId).requireSuccessful()
            } else {
                api.markPairRead(ReadPairRequest(us, contact)).requireSuccessful()
            }
        } catch (e: CancellationException) {
            // Caught before Throwable so that cancellation is rethrown without the rollback, and
            // the local row stays marked read.
            throw e
        } catch (t: Throwable) {
            // Any failure other than cancellation marks the row unread again, then rethrows to the
            // caller.
            dao.setUnread(orgId, us, contact, unread = true) // roll back the optimistic flip
            lists.invalidate()
            throw t
        }
    }
}

/**
 * This is used for the first load as well, so the first page has the same size as later ones.
 */
internal const val PAGE_SIZE = 50

/** Default queue filter. */
const val FILTER_OPEN = "open"

/** Default numbers-vs-chats tab. */
const val TAB_CHATS = "chats"

/** Room list keys: one independently-cached slice per (org, inbox, tab, filter, query). */
fun listKey(orgId: String, inboxId: String?, tab: String, filter: String, query: String): String =
    "conv:$orgId:${inboxId ?: "all"}:$tab:$filter:$query"

/**
 * Sla is rebuilt only when a due time is set or it was breached; otherwise it is null.
 */
private fun ConversationEntity.toConversation(): Conversation = Conversation(
    contactE164 = contactE164,
    ourE164 = ourE164,
    inboxId = inboxId,
    threadId = threadId,
    lastEventAt = lastEventAt,
    lastEventType = lastEventType,
    direction = direction,
    snippet = snippet,
    unread = unread,
    contact = contactId?.let { ConversationContact(id = it, displayName = contactName) },
    status = status,
    important = important,
    snoozedUntil = snoozedUntil,
    sla = if (slaDueAt != null || slaBreached) Sla(dueAt = slaDueAt, breached = slaBreached) else null,
)

/**
 * Rows are stored per list key, so one conversation can have a row in several slices.
 */
internal fun Conversation.toEntity(orgId: String, listKey: String): ConversationEntity =
    ConversationEntity(
        orgId = orgId,
        listKey = listKey,
        ourE164 = ourE164,
        contactE164 = contactE164,
        inboxId = inboxId,
        threadId = threadId,
        lastEventAt = lastEventAt,
        lastEventAtMillis = isoToEpochMillis(lastEventAt),
        lastEventType = lastEventType,
        direction = direction,
        snippet = snippet,
        unread = unread,
        contactId = contact?.id,
        contactName = contact?.displayName,
        status = status,
        important = important,
        snoozedUntil = snoozedUntil,
        slaDueAt = sla?.dueAt,
        slaBreached = sla?.breached ?: false,
    )
