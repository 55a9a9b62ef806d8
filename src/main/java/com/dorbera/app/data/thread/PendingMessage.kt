package com.dorbera.app.data.thread

/** A local outbound message snapshot, persisted as `pending` before the network call. */
data class PendingMessage(
    val localId: String,
    val orgId: String,
    /** Our own E.164 number. */
    val ourE164: String,
    /** The contact's E.164 number. */
    val contactE164: String,
    val body: String,
    /** Attachments copied at queue time so a retry can resend them. */
    val attachments: List<OutgoingAttachment> = emptyList(),
)
