package com.dorbera.app.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached conversation row, keyed by [listKey].
 */
@Entity(tableName = "conversations")
data class ConversationEntity(
    val orgId: String,
    @PrimaryKey val listKey: String,
    val ourE164: String,
    val contactE164: String,
    val inboxId: String? = null,
    val threadId: String? = null,
    val lastEventAt: String = "",
    val lastEventAtMillis: Long = 0L,
    val lastEventType: String = "message",
    val direction: String? = null,
    val snippet: String? = null,
    val unread: Boolean = false,
    val contactId: String? = null,
    val contactName: String? = null,
    val status: String = "open",
    val important: Boolean = false,
    val snoozedUntil: String? = null,
    val slaDueAt: String? = null,
    val slaBreached: Boolean = false,
)
