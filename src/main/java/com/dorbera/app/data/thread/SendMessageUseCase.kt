package com.dorbera.app.data.thread

import com.dorbera.app.data.api.SendApi
import com.dorbera.app.data.api.SendMessageRequest
import com.dorbera.app.data.api.apiErrorMessage
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** Message used when a 2xx response carries no body. */
private const val EMPTY_RESPONSE_MESSAGE: String = "The server returned an empty response"

private const val REJECTED_MESSAGE: String = "Message rejected by the carrier"

/** HTTP 5xx is treated as a transient failure; anything below it is not retried. */
private const val SERVER_ERROR = 500
/**
 * This is an exact, case-sensitive match on the status string.
 */
private const val STATUS_REJECTED = "rejected"

/**
 * Sends one message.
 *
 * Flow: persist a pending local row → upload each attachment → send the message →
 * write the server's message (id + thread id) back to the same row. A send that fails,
 * or that the carrier rejects, is marked failed on the local row, with whether it can be retried.
 * This class only reports the outcome.
 */
@Singleton
class SendMessageUseCase @Inject constructor(
    private val api: SendApi,
    private val attachmentReader: AttachmentReader,
    private val local: OutgoingMessageStore,
) {
    /**
     * A new send. [ourE164]/[contactE164] are stored on the pending row together with the
     * body and attachments, so the dispatch reads everything from that row.
     */
    suspend fun send(
        orgId: String,
        ourE164: String,
        contactE164: String,
        body: String,
        attachments: List<OutgoingAttachment>,
    ): SendResult {
        // The row is stored under this id before any network call, so a failure can be recorded
        // against it and retry can find it.
        val localMessageId = UUID.randomUUID().toString()
        local.insertPending(
            PendingMessage(
                localId = localMessageId,
                orgId = orgId,
                ourE164 = ourE164,
                contactE164 = contactE164,
                body = body,
                attachments = attachments,
            ),
        )
        return dispatch(localMessageId)
    }

    /**
     * Re-sends a previously failed local row: re-reads and re-uploads its attachments and
     * re-attempts the send. Returns [SendResult.Missing] if no pending row exists for the id.
     */
    suspend fun retry(localMessageId: String): SendResult = dispatch(localMessageId)

    /**
     * Reads the row's pending snapshot and dispatches it. The contact/body/attachments come
     * from that snapshot.
     */
    private suspend fun dispatch(localMessageId: String): SendResult {
        val pending = local.pending(localMessageId) ?: return SendResult.Missing
        try {
            val mediaIds = pending.attachments.map { attachment ->
                val part = attachmentReader.read(attachment)
                val upload = api.uploadMedia(part)
                // For example, a 413 or 429 gives retryable = false, while a 502 gives true.
                if (!upload.isSuccessful) {
                    // map is inline, so this return leaves dispatch itself. The first failed
                    // upload skips the remaining attachments and the send, and a retry uploads
                    // every attachment again.
                    return failure(
                        localMessageId = localMessageId,
                        message = upload.apiErrorMessage() ?: "HTTP ${upload.code()}",
                        retryable = upload.code() >= SERVER_ERROR,
                    )
                }
                // A 2xx with no body gives no media id, so the send cannot continue. It is marked
                // retryable.
                val media = upload.body()
                    ?: return failure(localMessageId, EMPTY_RESPONSE_MESSAGE, retryable = true)
                media.id
            }
            val send = api.sendMessage(
                SendMessageRequest(
                    to = pending.contactE164,
                    body = pending.body,
                    from = pending.ourE164,
                    mediaIds = mediaIds,
                ),
            )
            if (!send.isSuccessful) {
                return failure(
                    localMessageId = localMessageId,
                    message = send.apiErrorMessage() ?: "HTTP ${send.code()}",
                    // Only a 5xx is treated as transient.
                    retryable = send.code() >= SERVER_ERROR,
                )
            }
            val sent = send.body()
                ?: return failure(localMessageId, EMPTY_RESPONSE_MESSAGE, retryable = true)
            // A successful HTTP response can still carry a carrier rejection. Repeating the same
            // content would not change that, so it is never retryable.
            if (sent.status == STATUS_REJECTED) {
                return failure(
                    localMessageId = localMessageId,
                    message = sent.failureReasonPublic ?: REJECTED_MESSAGE,
                    retryable = false,
                )
            }
            // Record the server's message against the local row.
            local.markSent(localMessageId, sent)
            return SendResult.Sent(messageId = sent.id, threadId = sent.threadId)
        } catch (e: IOException) {
            // An IOException from reading an attachment or from any call is retryable. When it has
            // no message, the class name, such as SocketTimeoutException, becomes the stored
            // reason.
            return failure(localMessageId, e.message ?: e.javaClass.simpleName, retryable = true)
        }
    }

    private suspend fun failure(localMessageId: String, message: String, retryable: Boolean): SendResult {
        // The row is updated before the result is returned, so the store agrees with what the
        // caller sees.
        local.markFailed(localMessageId, message, retryable)
        return SendResult.Failed(message = message, retryable = retryable)
    }
}
