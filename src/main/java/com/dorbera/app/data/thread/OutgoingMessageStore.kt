package com.dorbera.app.data.thread

import com.dorbera.app.data.api.SentMessage

/**
 * Private, so only code in this file can use this direction value; other stores must define their
 * own.
 */
private const val DIRECTION_OUTBOUND = "outbound"

/**
 * Local store for outbound messages: persists an optimistic pending row and flips it to
 * "sent" / "failed" once the send completes.
 */
interface OutgoingMessageStore {

    /**
     * Inserts the optimistic outbound message as pending before any network work.
     */
    suspend fun insertPending(message: PendingMessage)

    /** Promotes the local message to sent, attaching the server's receipt. */
    suspend fun markSent(localId: String, sent: SentMessage)

    /**
     * Flips the local message to failed, persisting the [reason]; [retryable] tells whether
     * it may be sent again.
     */
    suspend fun markFailed(localId: String, reason: String, retryable: Boolean)

    /** Looks up the pending message stored under [localId]. */
    suspend fun pending(localId: String): PendingMessage?
}
