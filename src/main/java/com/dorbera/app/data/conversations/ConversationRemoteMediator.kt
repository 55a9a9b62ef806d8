/*
 * Keeps a locally cached conversation list in step with the messaging API for Paging. A refresh
 * starts from the first page, prepends are ignored, and appends continue from the cursor saved
 * after the previous page. Each fetched page is written in one transaction together with its next
 * cursor, so rows and cursor never disagree. The paging source then reads the list from the
 * database.
 */
package com.dorbera.app.data.conversations

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import com.dorbera.app.data.api.ApiException
import com.dorbera.app.data.api.MessagingApi
import com.dorbera.app.data.api.bodyOrThrow
import com.dorbera.app.data.db.ConversationEntity
import com.dorbera.app.data.db.RemoteKeyEntity
import com.dorbera.app.data.db.DorberaDatabase
import java.io.IOException

@OptIn(ExperimentalPagingApi::class)
class ConversationRemoteMediator(
    private val orgId: String,
    private val inboxId: String?,
    private val tab: String,
    private val filter: String,
    private val query: String,
    private val listKey: String,
    private val api: MessagingApi,
    private val database: DorberaDatabase,
    // Invalidates the list's paging sources once a page is written: room-paging 2.8.4 can miss a
    // write that commits while a new paging source is still starting to watch its table.
    private val onWritten: () -> Unit,
) : RemoteMediator<Int, ConversationEntity>() {

    /**
     * Asks for a network refresh every time paging starts, even when cached rows already exist.
     */
    override suspend fun initialize(): InitializeAction = InitializeAction.LAUNCH_INITIAL_REFRESH

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, ConversationEntity>,
    ): MediatorResult {
        val cursor = when (loadType) {
            LoadType.REFRESH -> null
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> {
                val key = database.remoteKeyDao().find(orgId, listKey)
                // A missing key or a null cursor means the last fetch reached the end, so no
                // request is made.
                key?.nextCursor ?: return MediatorResult.Success(endOfPaginationReached = true)
            }
        }

        return try {
            val page = api.conversations(
                inboxId = inboxId,
                tab = tab,
                filter = filter,
                query = query.takeIf { it.isNotBlank() },
                limit = PAGE_SIZE,
                cursor = cursor,
            ).bodyOrThrow()
            database.withTransaction {
                // Clearing only on refresh, inside the same transaction as the insert, keeps
                // observers from seeing an empty list in between.
                if (loadType == LoadType.REFRESH) database.conversationDao().clear(orgId, listKey)
                database.conversationDao().upsertAll(page.items.map { it.toEntity(orgId, listKey) })
                // The cursor is stored per orgId and listKey. It is what the next APPEND reads.
                database.remoteKeyDao().upsert(RemoteKeyEntity(orgId, listKey, page.nextCursor))
            }
            // This runs after the transaction commits, so any invalidated source reloads with the
            // new rows.
            onWritten()
            MediatorResult.Success(endOfPaginationReached = page.nextCursor == null)
        } catch (error: IOException) {
            MediatorResult.Error(error)
        } catch (error: ApiException) {
            MediatorResult.Error(error)
        }
    }
}
