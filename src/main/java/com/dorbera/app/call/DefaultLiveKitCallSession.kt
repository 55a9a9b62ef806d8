package com.dorbera.app.call

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.livekit.android.AudioOptions
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.audio.NoAudioHandler
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

private const val CONNECT_FAILED = "room_connect_failed"
private const val EVENT_BUFFER = 16
private const val SIP_PREFIX = "sip-"

/**
 * LiveKit-backed [LiveKitCallSession].
 *
 * Outcomes are published on a bounded buffer that drops the oldest signal when
 * full, so emitting from SDK callbacks never blocks.
 */
@Singleton
class DefaultLiveKitCallSession @Inject constructor(
    @ApplicationContext private val context: Context,
    /** Scope for the room event collector and DTMF sends. */
    private val scope: CoroutineScope,
) : LiveKitCallSession {

    private var eventJob: Job? = null
    private var room: Room? = null

    /**
     * Identity of the phone leg — the SIP participant (`sip-`-prefixed or of
     * SIP kind). Other participants in the room must not be treated as the far
     * end: one that connects or leaves must never end or establish the call.
     */
    private var calleeIdentity: String? = null

    private val _events = MutableSharedFlow<RoomSignal>(
        replay = 0,
        extraBufferCapacity = EVENT_BUFFER,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val events: Flow<RoomSignal> = _events.asSharedFlow()

    override suspend fun connect(url: String, token: String) {
        // Tearing down first means a repeated connect never leaves an earlier room or collector
        // running, and it clears the callee binding.
        disconnect()

        try {
            // No SDK audio handler: audio routing is left to the app.
            val created = LiveKit.create(
                context,
                overrides = LiveKitOverrides(
                    audioOptions = AudioOptions(
                        audioHandler = NoAudioHandler(),
                    ),
                ),
            )
            room = created
            // The collector starts before connect so participant joins during the handshake are
            // mapped too.
            eventJob = scope.launch {
                created.events.events.collect { onEvent(it) }
            }

            created.connect(url, token)
            // If the SIP participant already joined before our listener attached,
            // bind it now.
            if (calleeIdentity == null) {
                // A join seen during connect may already have bound the callee; only the first SIP
                // participant is ever taken.
                calleeIdentity = created.remoteParticipants.values
                    .firstOrNull { it.isSip() }
                    ?.identity?.value
            }

            // Publish the microphone once connected.
            created.localParticipant.setMicrophoneEnabled(true)
            // tryEmit never suspends here: with DROP_OLDEST it always succeeds, discarding the
            // oldest signal once 16 are unread.
            _events.tryEmit(RoomSignal.Connected)
        } catch (cancelled: CancellationException) {
            throw cancelled // never swallow structured-concurrency cancellation
        } catch (error: Exception) {
            // Clearing room also makes setMicEnabled and sendDtmf no-ops until the next connect.
            disconnect() // tear down the half-built room so retry starts clean
            _events.tryEmit(
                RoomSignal.Disconnected(error.message ?: CONNECT_FAILED),
            )
        }
    }

    override suspend fun setMicEnabled(enabled: Boolean) {
        room?.localParticipant?.setMicrophoneEnabled(enabled)
    }

    override fun sendDtmf(digit: Char) {
        // Characters other than 0-9, * and # are dropped without sending.
        val code = dtmfCode(digit) ?: return
        room?.localParticipant?.let { participant ->
            // publishDtmf is suspend; launch it so sendDtmf stays non-blocking.
            scope.launch {
                participant.publishDtmf(code, digit.toString())
            }
        }
    }

    override suspend fun disconnect() {
        eventJob?.cancel()
        eventJob = null
        calleeIdentity = null
        val current = room
        room = null
        current?.disconnect()
        current?.release()
    }

    /**
     * Maps a [RoomEvent] to a [RoomSignal]; joins and leaves are only reported
     * for the callee.
     */
    internal fun onEvent(event: RoomEvent) {
        when (event) {
            is RoomEvent.ParticipantConnected -> {
                if (calleeIdentity == null && event.participant.isSip()) {
                    calleeIdentity = event.participant.identity?.value
                }
                // Checked after binding, so the SIP participant that just bound reports
                // RemoteJoined itself.
                if (event.participant.isCallee()) {
                    _events.tryEmit(RoomSignal.RemoteJoined)
                }
            }
            is RoomEvent.ParticipantDisconnected -> {
                // The binding is kept after a leave, so the same identity rejoining reports
                // RemoteJoined again.
                if (event.participant.isCallee()) {
                    _events.tryEmit(RoomSignal.RemoteLeft)
                }
            }
            is RoomEvent.Disconnected ->
                _events.tryEmit(RoomSignal.Disconnected(null))
            else -> Unit
        }
    }

    /** Only the phone leg counts: MUST be the [calleeIdentity] SIP participant. */
    private fun Participant.isCallee(): Boolean {
        // With no callee bound, no participant counts, so joins and leaves are ignored.
        val callee = calleeIdentity ?: return false
        return identity?.value == callee
    }

    private fun Participant.isSip(): Boolean {
        // A missing identity becomes empty, which never matches the prefix, so only kind decides.
        val id = identity?.value.orEmpty()
        return id.startsWith(SIP_PREFIX) || kind == Participant.Kind.SIP
    }
}
