/*
 * STAND-IN for the LiveKit Android SDK (io.livekit:livekit-android), only the members the app
 * calls. Why: the SDK is native WebRTC code talking to a LiveKit media server; neither loads on
 * the JVM under Robolectric. This stand-in keeps a room locally: connect always succeeds, the
 * microphone switch and published DTMF tones are recorded, and remote participants join and
 * leave only when a caller (a test) says so, through the events the app collects.
 */
package io.livekit.android.audio

/** Who manages audio focus and routing for the room. */
interface AudioHandler

/** Leaves audio focus and routing to the app. */
class NoAudioHandler : AudioHandler
