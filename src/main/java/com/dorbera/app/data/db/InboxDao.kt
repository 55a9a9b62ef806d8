package com.dorbera.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface InboxDao {
    /** A row that clashes on (orgId, id) is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(inboxes: List<InboxEntity>)

    /** Swaps the org's cached inboxes for [inboxes] in one transaction. */
    @Transaction
    suspend fun replace(orgId: String, inboxes: List<InboxEntity>) {
        clear(orgId)
        upsertAll(inboxes)
    }

    @Query("SELECT * FROM inboxes WHERE orgId = ? ORDER BY sortOrder ASC, name ASC")
    fun observe(orgId: String): Flow<List<InboxEntity>>

    @Query("SELECT * FROM inboxes WHERE orgId = ? ORDER BY sortOrder ASC, name ASC")
    suspend fun list(orgId: String): List<InboxEntity>

    @Query("DELETE FROM inboxes WHERE orgId = ?")
    suspend fun clear(orgId: String)
}
