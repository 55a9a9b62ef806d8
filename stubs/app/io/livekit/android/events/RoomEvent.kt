/*
 * STAND-IN for the LiveKit Android SDK (io.livekit:livekit-android), only the members the app
 * calls. Why: the SDK is native WebRTC code talking to a LiveKit media server; neither loads on
 * the JVM under Robolectric. This stand-in keeps a room locally: connect always succeeds, the
 * microphone switch and published DTMF tones are recorded, and remote participants join and
 * leave only when a caller (a test) says so, through the events the app collects.
 */
package io.livekit.android.events

import io.livekit.android.room.Room
import io.livekit.android.room.participant.RemoteParticipant
import kotlinx.coroutines.flow.SharedFlow

/** A source of events. */
class EventListenable<T>(val events: SharedFlow<T>)

sealed class RoomEvent(val room: Room) {
    class Connected(room: Room) : RoomEvent(room)
    class ParticipantConnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class ParticipantDisconnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class Disconnected(room: Room, val error: Exception?) : RoomEvent(room)
}
