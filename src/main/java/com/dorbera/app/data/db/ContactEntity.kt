package com.dorbera.app.data.db

import androidx.room.Entity
import androidx.room.TypeConverters

import com.dorbera.app.data.api.ContactPhone

/**
 * A cached contact.
 *
 * `phones` is stored as a JSON column (see [DorberaConverters]) so each contact row carries every
 * number they have.
 *
 * `orgId` scopes rows by organization.
 */
@Entity(tableName = "contacts", primaryKeys = ["orgId", "id"])
@TypeConverters(DorberaConverters::class)
data class ContactEntity(
    /** The org whose contacts these are. Part of the composite primary key. */
    val orgId: String,

    val id: String,

    val displayName: String = "",
    val firstName: String? = null,
    val lastName: String? = null,

    /** Every phone number this contact has. */
    val phones: List<ContactPhone> = emptyList(),

    val createdAt: String? = null,

    /** When this row was written locally, ms epoch. */
    val cachedAt: Long = 0L,
)
