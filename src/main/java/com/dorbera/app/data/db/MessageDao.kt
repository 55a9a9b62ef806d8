/*
 * Room queries for the stored conversation between our number and one contact within an org. It
 * provides a paged view for display and replace-on-conflict inserts, plus lookups, state updates
 * and deletes keyed by localId.
 */
package com.dorbera.app.data.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MessageDao {

    // Messages without a server timestamp (not yet delivered) sort after the rest.
    @Query(
        """
        SELECT * FROM messages
        WHERE orgId = :orgId
          AND ((fromE164 = :ourE164 AND toE164 = :contactE164)
            OR (fromE164 = :contactE164 AND toE164 = :ourE164))
        ORDER BY
          CASE WHEN serverTs IS NULL THEN 1 ELSE 0 END ASC,
          serverTs ASC,
          localTs ASC
        """
    )
    /**
     * Matches both directions of the conversation, so inbound and outbound messages come through
     * one page stream.
     */
    fun pagingSource(orgId: String, ourE164: String, contactE164: String): PagingSource<Int, MessageEntity>

    /**
     * REPLACE overwrites any row with a conflicting key, so saving the same message again updates
     * it in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(message: MessageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(messages: List<MessageEntity>)

    @Query("SELECT * FROM messages WHERE localId = :localId")
    suspend fun byLocalId(localId: String): MessageEntity?

    @Query("UPDATE messages SET localState = :state, localFailReason = :reason WHERE localId = :localId")
    suspend fun updateState(localId: String, state: String, reason: String?)

    @Query(
        """
        DELETE FROM messages
        WHERE orgId = :orgId
          AND localState = :state
          AND direction = 'outbound'
          AND ((fromE164 = :ourE164 AND toE164 = :contactE164)
            OR (fromE164 = :contactE164 AND toE164 = :ourE164))
        """
    )
    /**
     * Deletes only outbound rows in the given state for this conversation, and inbound messages
     * are kept.
     */
    suspend fun deleteByState(orgId: String, ourE164: String, contactE164: String, state: String)

    @Query("DELETE FROM messages WHERE localId = :localId")
    suspend fun delete(localId: String)
}
