package com.dorbera.app.ui.thread

import android.media.MediaPlayer

private const val RECORDINGS_DIRECTORY = "recordings"
private const val MILLIS_PER_SECOND = 1000

private const val PROGRESS_INTERVAL_MS = 250L

private const val MAX_CACHED_RECORDINGS = 30

private const val TEMP_SUFFIX = ".part"

/** Releases the player, ignoring any failure. */
internal fun MediaPlayer.releaseQuietly() {
    // Any throwable from release is swallowed, so cleanup paths never throw.
    runCatching { release() }
}
