/*
 * Stores, reads and deletes the paging cursor row kept for each org and list key.
 */
package com.dorbera.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RemoteKeyDao {
    /**
     * REPLACE overwrites an existing row with the same orgId and listKey instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(key: RemoteKeyEntity)

    @Query("SELECT * FROM remote_keys WHERE orgId = :orgId AND listKey = :listKey")
    suspend fun find(orgId: String, listKey: String): RemoteKeyEntity?

    @Query("DELETE FROM remote_keys WHERE orgId = :orgId AND listKey = :listKey")
    suspend fun clear(orgId: String, listKey: String)
}
