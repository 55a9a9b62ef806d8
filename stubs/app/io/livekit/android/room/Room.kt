/*
 * STAND-IN for the LiveKit Android SDK (io.livekit:livekit-android), only the members the app
 * calls. Why: the SDK is native WebRTC code talking to a LiveKit media server; neither loads on
 * the JVM under Robolectric. This stand-in keeps a room locally: connect always succeeds, the
 * microphone switch and published DTMF tones are recorded, and remote participants join and
 * leave only when a caller (a test) says so, through the events the app collects.
 */
package io.livekit.android.room

import io.livekit.android.events.EventListenable
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class Room internal constructor() {
    private val eventFlow = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 64)
    val events: EventListenable<RoomEvent> = EventListenable(eventFlow.asSharedFlow())

    val localParticipant = LocalParticipant()

    private val remotes = LinkedHashMap<Participant.Identity, RemoteParticipant>()
    val remoteParticipants: Map<Participant.Identity, RemoteParticipant>
        get() = synchronized(remotes) { remotes.toMap() }

    /** The url and token of the last connect. */
    @Volatile var url: String? = null
        private set
    @Volatile var token: String? = null
        private set
    @Volatile var isConnected: Boolean = false
        private set

    suspend fun connect(url: String, token: String) {
        this.url = url
        this.token = token
        isConnected = true
        eventFlow.tryEmit(RoomEvent.Connected(this))
    }

    fun disconnect() {
        if (!isConnected) return
        isConnected = false
        synchronized(remotes) { remotes.clear() }
        eventFlow.tryEmit(RoomEvent.Disconnected(this, null))
    }

    /** True once [release] has run: the room is spent and its media freed. */
    @Volatile var isReleased: Boolean = false
        private set

    fun release() {
        disconnect()
        isReleased = true
    }

    /** The far end joins, e.g. the SIP leg with an identity starting "sip-". */
    fun remoteJoin(identity: String, kind: Participant.Kind = Participant.Kind.SIP): RemoteParticipant {
        val participant = RemoteParticipant(Participant.Identity(identity), kind)
        synchronized(remotes) { remotes[participant.identity!!] = participant }
        eventFlow.tryEmit(RoomEvent.ParticipantConnected(this, participant))
        return participant
    }

    /** The far end leaves. */
    fun remoteLeave(identity: String) {
        val participant = synchronized(remotes) { remotes.remove(Participant.Identity(identity)) } ?: return
        eventFlow.tryEmit(RoomEvent.ParticipantDisconnected(this, participant))
    }

    /** The media server drops the connection. */
    fun serverDisconnect(error: Exception? = null) {
        isConnected = false
        synchronized(remotes) { remotes.clear() }
        eventFlow.tryEmit(RoomEvent.Disconnected(this, error))
    }
}
