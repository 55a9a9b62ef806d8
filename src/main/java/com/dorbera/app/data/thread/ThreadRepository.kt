/*
 * Builds the paged timeline for one conversation from the local message cache, with refreshes from
 * the messaging API through a remote mediator. It also passes sends, retries and thread patches on
 * to their handlers. The DAO paging source sits inside an invalidating factory that goes through
 * lists.track. That same factory serves as the Pager's source factory, and its invalidate is
 * handed to the mediator. Cached rows become TimelineItem values through toTimelineItem.
 */
package com.dorbera.app.data.thread

import android.net.Uri
import androidx.paging.ExperimentalPagingApi
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import com.dorbera.app.data.api.MessagingApi
import com.dorbera.app.data.api.ThreadPatchRequest
import com.dorbera.app.data.api.requireSuccessful
import com.dorbera.app.data.db.DorberaDatabase
import com.dorbera.app.data.db.ListInvalidator
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Owns one conversation (per-org / ourE164 / contactE164 scope): the paged
 * timeline Flow, sends through [SendMessageUseCase], and thread updates.
 */
@Singleton
class ThreadRepository @Inject constructor(
    private val database: DorberaDatabase,
    private val api: MessagingApi,
    private val sendMessage: SendMessageUseCase,
    private val attachmentReader: AttachmentReader,
    private val lists: ListInvalidator,
) {
    /**
     * The conversation as paged timeline items, backed by the local cache and
     * refreshed through [TimelineRemoteMediator].
     */
    @OptIn(ExperimentalPagingApi::class)
    fun timeline(orgId: String, ourE164: String, contactE164: String): Flow<PagingData<TimelineItem>> {
        // Each time the factory is invalidated it builds a fresh DAO source for the same
        // three-part scope, and a new paging generation starts from it.
        val sources = lists.track(InvalidatingPagingSourceFactory { database.messageDao().pagingSource(orgId, ourE164, contactE164) })
        // Uses pages of PAGE_SIZE (50) with placeholders off, and sets the first load to one page
        // rather than Paging's larger default. Each cached row is mapped to a TimelineItem inside
        // every page.
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                enablePlaceholders = false,
                initialLoadSize = PAGE_SIZE,
            ),
            remoteMediator = TimelineRemoteMediator(orgId, ourE164, contactE164, api, database, sources::invalidate),
            pagingSourceFactory = sources,
        ).flow.map { page -> page.map { it.toTimelineItem() } }
    }

    /**
     * Each Uri is turned into an attachment description in list order, so an empty list passes an
     * empty list on. The use case's SendResult is returned unchanged.
     */
    suspend fun send(
        orgId: String,
        ourE164: String,
        contactE164: String,
        body: String,
        attachments: List<Uri>,
    ): SendResult = sendMessage.send(
        orgId, ourE164, contactE164, body,
        attachments = attachments.map(attachmentReader::describe),
    )

    /**
     * localId is the handle that TimelineItem exposes for this call.
     */
    suspend fun retry(localId: String): SendResult = sendMessage.retry(localId)

    /** Move or reassign a thread. */
    suspend fun updateThread(
        threadId: String,
        status: String? = null,
        assignedUserId: String? = null,
        clearAssignee: Boolean? = null,
    ) {
        // Null arguments go into the request as nulls. The response passes through
        // requireSuccessful, and nothing is returned.
        api.patchThread(
            threadId,
            ThreadPatchRequest(
                status = status,
                assignedUserId = assignedUserId,
                clearAssignee = clearAssignee,
            ),
        ).requireSuccessful()
    }

}
