package com.dorbera.app.data.thread

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import com.dorbera.app.data.api.ApiException
import com.dorbera.app.data.api.MessagingApi
import com.dorbera.app.data.api.bodyOrThrow
import com.dorbera.app.data.db.MessageEntity
import com.dorbera.app.data.db.RemoteKeyEntity
import com.dorbera.app.data.db.DorberaDatabase
import java.io.IOException

/**
 * Persists every page of a thread's server timeline to Room, keeping its
 * [androidx.paging.RemoteMediator] cursor in [RemoteKeyEntity]. Paging backwards is this mediator
 * appending the next page into the DB, and the DB does all ordering.
 *
 * Each loaded page stores its next cursor, so an APPEND after a REFRESH picks up where the
 * refresh's page left off.
 */
@OptIn(ExperimentalPagingApi::class)
class TimelineRemoteMediator(
    private val orgId: String,
    private val ourE164: String,
    private val contactE164: String,
    private val api: MessagingApi,
    private val database: DorberaDatabase,
    // Invalidates the timeline's paging sources once a page is written: room-paging 2.8.4 can miss
    // a write that commits while a new paging source is still starting to watch its table.
    private val onWritten: () -> Unit,
) : RemoteMediator<Int, MessageEntity>() {

    private val listKey = timelineListKey(ourE164, contactE164)

    // Always refresh the newest page on open; older history is filled by APPEND.
    override suspend fun initialize(): InitializeAction = InitializeAction.LAUNCH_INITIAL_REFRESH

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, MessageEntity>,
    ): MediatorResult = try {
        val cursor: String? = when (loadType) {
            // Nothing is loaded before the newest page.
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.REFRESH -> null
            // A missing key row and a null cursor both end paging without a network call.
            LoadType.APPEND -> database.remoteKeyDao().find(orgId, listKey)?.nextCursor
                ?: return MediatorResult.Success(endOfPaginationReached = true)
        }
        val page = api.timeline(contactE164, ourE164, PAGE_SIZE, cursor).bodyOrThrow()
        database.withTransaction {
            // A refresh drops the locally stored SENT rows before applying the server's page.
            if (loadType == LoadType.REFRESH) {
                // Deleting inside the same transaction means readers never see the SENT rows gone
                // without the new page in place. Rows in any other state are kept.
                database.messageDao().deleteByState(orgId, ourE164, contactE164, "SENT")
            }
            database.messageDao().upsertAll(
                page.items.map { it.toEntity(orgId, ourE164, contactE164) },
            )
            // This overwrites the stored cursor, so a REFRESH sends the next APPEND to the page
            // after the newest one. A null cursor is stored as-is and later ends APPEND.
            database.remoteKeyDao().upsert(RemoteKeyEntity(orgId, listKey, page.nextCursor))
        }
        onWritten()
        MediatorResult.Success(endOfPaginationReached = page.nextCursor == null)
    } catch (e: IOException) {
        MediatorResult.Error(e)
    } catch (e: ApiException) {
        MediatorResult.Error(e)
    }
}
