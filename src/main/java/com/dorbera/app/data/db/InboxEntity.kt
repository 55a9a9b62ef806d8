/*
 * Stores one inbox per organisation as a Room row, and the composite key lets the same inbox id
 * exist under several orgs.
 */
package com.dorbera.app.data.db

import androidx.room.Entity
import com.dorbera.app.data.api.Department

@Entity(tableName = "inboxes", primaryKeys = ["orgId", "id"])
data class InboxEntity(
    val orgId: String,
    val id: String,
    val name: String,
    val color: String? = null,
    val e164: String,
    val numberId: String,
    val myRole: String,
    val departments: List<Department> = emptyList(),
    val sortOrder: Int = 0
)
