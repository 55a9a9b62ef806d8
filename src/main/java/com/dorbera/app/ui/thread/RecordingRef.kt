package com.dorbera.app.ui.thread

import com.dorbera.app.data.api.TimelineEvent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

private const val KEY_CALL_ID = "call_id"
private const val KEY_DURATION_SECONDS = "duration_seconds"
private const val KEY_ID = "id"
private const val KEY_RECORDING = "recording"
private const val KEY_STATUS = "status"
private const val STATUS_STORED = "stored"

/**
 * A recording an event points at: the [callId] is the id
 * `calls/{call_id}/recordings/{recording_id}` expects as `call_id`, the [recordingId] is
 * the recording's id within that call.
 */
data class RecordingRef(
    val callId: String,
    val recordingId: String,
    val durationSeconds: Int?,
)

/**
 * Pulls a recording reference out of a `call` / `voicemail` timeline event, tolerantly
 * — a field that is missing or the wrong shape yields null rather than throwing.
 *
 * Two carriers, one shape: `call` → `{ id: call_id, recording }`, `voicemail` →
 * `{ call_id, recording }`. Null unless the event has an id and a recording block that
 * is `"stored"` with a recording id.
 */
fun recordingRefOf(event: TimelineEvent.Other): RecordingRef? {
    val raw = event.raw
    /**
     * The event kind decides which field carries the call id: `id` for a call, `call_id` for a
     * voicemail. Any other kind yields null.
     */
    val callId = when (event.kind) {
        TimelineEvent.KIND_CALL -> raw.stringOrNull(KEY_ID)
        TimelineEvent.KIND_VOICEMAIL -> raw.stringOrNull(KEY_CALL_ID)
        else -> null
    }
    /**
     * A blank id is rejected as well as a missing one, since it would leave an empty `call_id`
     * path segment.
     */
    if (callId.isNullOrBlank()) return null
    /**
     * The safe cast turns a recording that is JSON null, a string or an array into null.
     */
    val recording = raw[KEY_RECORDING] as? JsonObject ?: return null
    /**
     * Any other status, or none at all, means there is nothing to play.
     */
    if (recording.stringOrNull(KEY_STATUS) != STATUS_STORED) return null
    val recordingId = recording.stringOrNull(KEY_ID)
    if (recordingId.isNullOrBlank()) return null
    return RecordingRef(
        callId = callId,
        recordingId = recordingId,
        durationSeconds = recording.intOrNull(KEY_DURATION_SECONDS),
    )
}

/**
 * This is null for a JSON null or a non-primitive. Numbers come back as their text.
 */
private fun JsonObject.stringOrNull(key: String): String? = (get(key) as? JsonPrimitive)?.contentOrNull

/**
 * This reads the primitive's content, so `12` and `"12"` both give 12, while `12.5` gives null.
 */
private fun JsonObject.intOrNull(key: String): Int? = (get(key) as? JsonPrimitive)?.intOrNull
