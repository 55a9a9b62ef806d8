package com.dorbera.app.ui.calls

import com.dorbera.app.call.CallOut
import com.dorbera.app.call.VoicemailItem
import com.dorbera.app.ui.common.relativeTime
import java.time.Instant
import java.util.Locale

/** Shared recent-call presentation. */
internal fun toRecentRow(call: CallOut, now: Instant): RecentRow = RecentRow(
    id = call.id,
    contact = call.contactE164,
    our = call.ourE164,
    direction = call.direction,
    missed = isMissedCall(call),
    whenLabel = relativeTime(call.createdAt, now),
    durationLabel = durationLabel(call.durationSeconds),
)

/**
 * A null caller or transcript becomes empty; only status "new" is unread.
 */
internal fun toVoicemailRow(voicemail: VoicemailItem, caller: String?, now: Instant): VoicemailRow = VoicemailRow(
    id = voicemail.id,
    callId = voicemail.callId,
    recordingId = voicemail.recordingId,
    caller = caller.orEmpty(),
    whenLabel = relativeTime(voicemail.createdAt, now),
    transcript = voicemail.transcript.orEmpty(),
    unread = voicemail.status == STATUS_NEW,
)

/**
 * Only unanswered inbound calls count as missed; outbound calls never do.
 */
internal fun isMissedCall(call: CallOut): Boolean = call.direction == DIRECTION_INBOUND && call.answeredAt == null

/**
 * Null gives an empty label; 3725 seconds gives "1:02:05", 125 gives "2:05".
 */
internal fun durationLabel(seconds: Long?): String {
    if (seconds == null) return ""
    val h = seconds / SECONDS_PER_HOUR
    val m = (seconds % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE
    val s = seconds % SECONDS_PER_MINUTE
    // Locale.US keeps ASCII digits whatever the device locale.
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
}

/** A count of 50 or more means there may be more calls to load. */
internal fun hasMorePages(callCount: Int): Boolean = callCount >= 50

private const val DIRECTION_INBOUND = "inbound"

private const val STATUS_NEW = "new"

private const val SECONDS_PER_HOUR = 3600L

private const val SECONDS_PER_MINUTE = 60L
