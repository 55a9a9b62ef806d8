package com.dorbera.app.call

/**
 * Incoming-call invitation, parsed from a flat string map of payload data.
 */
data class IncomingCall(
    val callId: String,
    val orgId: String,
    val from: String,
    val to: String,
    /** "" when the payload omits `room`. */
    val room: String,
    /** Payload `sent_at`, or `0` when it is missing or not a number. */
    val sentAt: Long,
)
