package com.dorbera.app.ui.thread

import kotlinx.coroutines.flow.StateFlow

/**
 * Seam between the screen composables and the concrete voice-note player; exposes the playback
 * [state] and the playback commands.
 */
interface PlaybackController {
    /**
     * StateFlow always holds a value, so the UI renders without waiting for an emission.
     */
    val state: StateFlow<PlayerState>

    /** Toggles playback of [ref]. */
    suspend fun toggle(ref: RecordingRef)

    /** Seeks the active recording to [ms]. */
    fun seekTo(ms: Int)

    /** Stops playback. */
    fun stop()
}
