@file:JvmName("IncomingCallKt")

package com.dorbera.app.call

/**
 * Parse an incoming-call payload. Returns `null` when a required field is
 * missing rather than throwing.
 */
fun parseIncomingCall(data: Map<String, String>): IncomingCall? {
    val callId = data[KEY_CALL_ID] ?: return null
    val orgId = data[KEY_ORG_ID] ?: return null
    // When both are present, `caller` wins over `from`; missing both rejects the payload.
    val from = data[KEY_CALLER] ?: data[KEY_FROM] ?: return null
    val to = data[KEY_TO] ?: return null
    // `room` may be absent; it falls back to an empty string.
    val room = data[KEY_ROOM].orEmpty()
    // A malformed `sent_at`, such as "12a", yields 0 instead of failing the whole parse.
    val sentAt = data[KEY_SENT_AT]?.toLongOrNull() ?: 0L
    return IncomingCall(callId = callId, orgId = orgId, from = from, to = to, room = room, sentAt = sentAt)
}

/** Parse a call-cancel payload. Returns `null` when `call_id` is missing. */
fun parseCallCancel(data: Map<String, String>): CallCancel? {
    val callId = data[KEY_CALL_ID] ?: return null
    // A missing `reason` becomes "" so the cancel still parses.
    return CallCancel(callId = callId, reason = data[KEY_REASON].orEmpty())
}

private const val KEY_CALL_ID = "call_id"
private const val KEY_ORG_ID = "org_id"
private const val KEY_FROM = "from"
private const val KEY_CALLER = "caller"
private const val KEY_TO = "to"
private const val KEY_ROOM = "room"
private const val KEY_SENT_AT = "sent_at"
private const val KEY_REASON = "reason"
