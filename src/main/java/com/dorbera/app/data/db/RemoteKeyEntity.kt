package com.dorbera.app.data.db

import androidx.room.Entity

/** Paging cursor per (org, list). */
@Entity(tableName = "remote_keys", primaryKeys = ["orgId", "listKey"])
data class RemoteKeyEntity(
    val orgId: String,
    val listKey: String,
    val nextCursor: String? = null,
)
