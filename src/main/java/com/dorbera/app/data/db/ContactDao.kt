package com.dorbera.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface ContactDao {
    /** A row that clashes on (orgId, id) is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(contact: ContactEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(contacts: List<ContactEntity>)

    /** Swaps the org's cached contacts for [contacts] in one transaction. */
    @Transaction
    suspend fun replace(orgId: String, contacts: List<ContactEntity>) {
        clear(orgId)
        upsertAll(contacts)
    }

    @Query("SELECT * FROM contacts WHERE orgId = ? ORDER BY displayName ASC")
    fun observe(orgId: String): Flow<List<ContactEntity>>

    @Query("SELECT * FROM contacts WHERE orgId = ? ORDER BY displayName ASC")
    suspend fun list(orgId: String): List<ContactEntity>

    @Query("SELECT * FROM contacts WHERE orgId = ? AND id = ?")
    suspend fun find(orgId: String, id: String): ContactEntity?

    @Query("DELETE FROM contacts WHERE orgId = ?")
    suspend fun clear(orgId: String)
}
