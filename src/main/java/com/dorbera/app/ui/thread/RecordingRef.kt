package com.dorbera.app.ui.thread

/**
 * Identifies a recording on a call.
 */
data class RecordingRef(
    val callId: String,
    val recordingId: String,
    val durationSeconds: Int?,
)
