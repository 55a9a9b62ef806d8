package com.dorbera.app.data.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ConversationDao {

    /**
     * The message list paging source, newest first. `Int` keys let Paging index by position.
     * Scoped by org AND list.
     */
    @Query("SELECT * FROM conversations WHERE orgId = :orgId AND listKey = :listKey ORDER BY updatedAt DESC")
    fun pagingSource(orgId: String, listKey: String): PagingSource<Int, ConversationEntity>

    /**
     * All cached rows for the org and list, newest first.
     */
    @Query("SELECT * FROM conversations WHERE orgId = :orgId AND listKey = :listKey ORDER BY updatedAt DESC")
    suspend fun list(orgId: String, listKey: String): List<ConversationEntity>

    /**
     * On a key conflict the whole row is replaced, so an unread value set through setUnread is
     * overwritten by the incoming row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(conversations: List<ConversationEntity>)

    /**
     * Sets the unread flag on the cached rows for (orgId, ourE164, contactE164). It only matches
     * rows that exist, so it is a no-op when there are none.
     */
    @Query(
        "UPDATE conversations SET unread = :unread " +
            "WHERE orgId = :orgId AND ourE164 = :ourE164 AND contactE164 = :contactE164",
    )
    /**
     * The WHERE clause has no listKey, so it updates matching rows in every list of the org.
     */
    suspend fun setUnread(orgId: String, ourE164: String, contactE164: String, unread: Boolean)

    /**
     * Only this list's rows for the org go; other listKeys keep their rows.
     */
    @Query("DELETE FROM conversations WHERE orgId = :orgId AND listKey = :listKey")
    suspend fun clear(orgId: String, listKey: String)
}
