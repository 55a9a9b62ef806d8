package com.dorbera.app.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dorbera.app.data.thread.OutgoingAttachment

/**
 * Cached message row for a thread. Local-only rows carry a local id and have no
 * server id until one is assigned.
 */
@Entity(
    tableName = "messages",
    indices = [
        Index("orgId", "contactE164", "occurredAtMillis"),
        Index("orgId", "serverId", unique = true),
        Index("orgId", "threadId"),
    ],
)
/**
 * The unique (orgId, serverId) index lets any number of local-only rows coexist, since SQLite
 * treats each null serverId as distinct. A second row with the same non-null serverId in one org
 * violates it.
 */
data class MessageEntity(
    @PrimaryKey val localId: String,
    val orgId: String,
    val ourE164: String,
    val contactE164: String,
    val threadId: String? = null,
    /** null for local-only rows. */
    val serverId: String? = null,
    val direction: String? = null,
    val kind: String = "message",
    val body: String? = null,
    val mediaUrls: List<String> = emptyList(),
    val attachments: List<OutgoingAttachment> = emptyList(),
    val status: String? = null,
    val localState: String = "SENT",
    val errorMessage: String? = null,
    val errorCode: String? = null,
    val scheduledFor: String? = null,
    val occurredAt: String = "",
    val occurredAtMillis: Long = 0,
    /** Raw JSON of the message, if any. */
    val rawJson: String? = null,
)
