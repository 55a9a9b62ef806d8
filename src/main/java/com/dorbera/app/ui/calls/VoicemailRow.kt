package com.dorbera.app.ui.calls

/** A row in the voicemail list; [caller] is "" when the call is not among the loaded recents. */
data class VoicemailRow(
    val id: String,
    val callId: String,
    val recordingId: String?,
    val caller: String,
    val whenLabel: String,
    val transcript: String,
    val unread: Boolean,
)
