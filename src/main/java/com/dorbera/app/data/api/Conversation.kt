package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One row of the conversation list: the latest event between one of our numbers and a contact.
 * Only the two numbers are required; a missing thread id means no thread exists yet.
 */
@Serializable
data class Conversation(
    @SerialName("contact_e164") val contactE164: String,
    @SerialName("our_e164") val ourE164: String,
    @SerialName("inbox_id") val inboxId: String? = null,
    @SerialName("thread_id") val threadId: String? = null,
    @SerialName("last_event_at") val lastEventAt: String = "",
    @SerialName("last_event_type") val lastEventType: String = "message",
    val direction: String? = null,
    val snippet: String? = null,
    val unread: Boolean = false,
    val contact: ConversationContact? = null,
    val status: String = "open",
    val important: Boolean = false,
    @SerialName("snoozed_until") val snoozedUntil: String? = null,
    val sla: Sla? = null,
)
