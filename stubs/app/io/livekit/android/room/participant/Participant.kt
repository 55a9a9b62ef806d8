/*
 * STAND-IN for the LiveKit Android SDK (io.livekit:livekit-android), only the members the app
 * calls. Why: the SDK is native WebRTC code talking to a LiveKit media server; neither loads on
 * the JVM under Robolectric. This stand-in keeps a room locally: connect always succeeds, the
 * microphone switch and published DTMF tones are recorded, and remote participants join and
 * leave only when a caller (a test) says so, through the events the app collects.
 */
package io.livekit.android.room.participant

open class Participant(
    val identity: Identity?,
    val kind: Kind,
) {
    data class Identity(val value: String)

    enum class Kind { STANDARD, INGRESS, EGRESS, SIP, AGENT, UNKNOWN }
}

class RemoteParticipant(identity: Identity?, kind: Kind) : Participant(identity, kind)

class LocalParticipant : Participant(Identity("local"), Kind.STANDARD) {
    @Volatile var isMicrophoneEnabled: Boolean = false
        private set

    private val dtmf = mutableListOf<Pair<Int, String>>()

    /** The DTMF tones published so far, as (RFC 4733 code, digit). */
    val publishedDtmf: List<Pair<Int, String>>
        get() = synchronized(dtmf) { dtmf.toList() }

    suspend fun setMicrophoneEnabled(enabled: Boolean): Boolean {
        isMicrophoneEnabled = enabled
        return true
    }

    suspend fun publishDtmf(code: Int, digit: String) {
        synchronized(dtmf) { dtmf.add(code to digit) }
    }
}
