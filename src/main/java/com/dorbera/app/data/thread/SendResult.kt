package com.dorbera.app.data.thread

/** Outcome of a send or retry. */
sealed interface SendResult {
    /** The message was sent as [messageId]; [threadId] may be null. */
    data class Sent(val messageId: String, val threadId: String?) : SendResult
    /** The send failed; [retryable] tells whether it may be retried. */
    data class Failed(val message: String?, val retryable: Boolean) : SendResult
    /**
     * Payload-free outcome; any exhaustive `when` over SendResult must still cover it.
     */
    data object Missing : SendResult
}
