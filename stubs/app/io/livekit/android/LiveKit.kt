/*
 * STAND-IN for the LiveKit Android SDK (io.livekit:livekit-android), only the members the app
 * calls. Why: the SDK is native WebRTC code talking to a LiveKit media server; neither loads on
 * the JVM under Robolectric. This stand-in keeps a room locally: connect always succeeds, the
 * microphone switch and published DTMF tones are recorded, and remote participants join and
 * leave only when a caller (a test) says so, through the events the app collects.
 */
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room

object LiveKit {
    /** The room most recently created, so a driver can act as the far end. */
    @Volatile
    var lastCreated: Room? = null
        private set

    fun create(appContext: Context, overrides: LiveKitOverrides = LiveKitOverrides()): Room =
        Room().also { lastCreated = it }
}

data class LiveKitOverrides(val audioOptions: AudioOptions? = null)

data class AudioOptions(val audioHandler: io.livekit.android.audio.AudioHandler? = null)
