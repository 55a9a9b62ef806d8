/*
 * Keeps outgoing sends as local message rows and moves each one through its states. insertPending
 * writes a SENDING row under the caller's local id, and markFailed or markSent later change it.
 * pending rebuilds a PendingMessage from any row not yet SENT. Every write ends with
 * lists.invalidate(), so lists reload. markSent swaps the pending row for one keyed by the server
 * id, so later lookups by the old local id find nothing.
 */
package com.dorbera.app.data.thread

import com.dorbera.app.data.api.SentMessage
import com.dorbera.app.data.api.TimelineEvent
import com.dorbera.app.data.db.ListInvalidator
import com.dorbera.app.data.db.MessageDao
import com.dorbera.app.data.db.MessageEntity
import com.dorbera.app.data.db.isoToEpochMillis
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

/** Room-backed [OutgoingMessageStore]. Outgoing sends are kept as rows in the local message table
 * with a local state of SENDING, FAILED, FAILED_RETRYABLE or SENT. */
@Singleton
class RoomOutgoingMessageStore @Inject constructor(
    private val dao: MessageDao,
    private val lists: ListInvalidator,
) : OutgoingMessageStore {

    override suspend fun insertPending(message: PendingMessage) {
        // One instant fills both the ISO string and the millisecond column, so the two timestamps
        // always agree.
        val now = System.currentTimeMillis()
        dao.upsert(
            MessageEntity(
                localId = message.localId,
                orgId = message.orgId,
                ourE164 = message.ourE164,
                contactE164 = message.contactE164,
                direction = TimelineEvent.DIRECTION_OUTBOUND,
                body = message.body,
                attachments = message.attachments,
                localState = "SENDING",
                occurredAt = Instant.ofEpochMilli(now).toString(),
                occurredAtMillis = now,
            )
        )
        lists.invalidate()
    }

    override suspend fun markFailed(localId: String, reason: String, retryable: Boolean) {
        dao.updateState(
            localId = localId,
            state = if (retryable) "FAILED_RETRYABLE" else "FAILED",
            reason = reason,
        )
        lists.invalidate()
    }

    override suspend fun markSent(localId: String, sent: SentMessage) {
        // If no row has this local id, for example because an earlier markSent already re-keyed
        // it, the call does nothing.
        val row = dao.byLocalId(localId) ?: return
        // Replace the pending row with one keyed by the server-assigned id.
        dao.delete(localId)
        dao.upsert(
            row.copy(
                localId = sent.id,
                serverId = sent.id,
                threadId = sent.threadId ?: row.threadId,
                body = sent.body ?: row.body,
                attachments = emptyList(),
                status = sent.status,
                localState = "SENT",
                errorMessage = null,
                errorCode = sent.errorCode,
                occurredAt = sent.createdAt ?: row.occurredAt,
                occurredAtMillis = sent.createdAt?.let { isoToEpochMillis(it).takeIf { ms -> ms > 0 } }
                    ?: row.occurredAtMillis,
            )
        )
        lists.invalidate()
    }

    override suspend fun pending(localId: String): PendingMessage? {
        val row = dao.byLocalId(localId) ?: return null
        // A row already marked SENT gives null, so it is not rebuilt as pending.
        if (row.localState == "SENT") return null
        return PendingMessage(row.localId, row.orgId, row.ourE164, row.contactE164, row.body.orEmpty(), row.attachments)
    }
}
