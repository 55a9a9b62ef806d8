package com.dorbera.app.ui.thread

/**
 * What the thread UI observes about playback: which recording (if any) is active, whether it's
 * loading or playing, the position and duration, and any error.
 */
data class PlayerState(
    val recordingId: String? = null,
    val loading: Boolean = false,
    val playing: Boolean = false,
    val positionMs: Int = 0,
    val durationMs: Int = 0,
    val error: String? = null,
)
