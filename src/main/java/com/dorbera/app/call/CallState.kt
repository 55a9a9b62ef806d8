package com.dorbera.app.call

/** The lifecycle of a call as seen by the app. */
sealed interface CallState {

    /** No call in progress. */
    data object Idle : CallState

    /**
     * Outbound call started by the user, before the remote side joins. [muted] is the pre-connect
     * mute toggle, carried over into [Active].
     */
    data class Dialing(
        val callId: String,
        val to: String,
        val muted: Boolean = false,
    ) : CallState

    /** A push has arrived and the incoming call is ringing. */
    data class IncomingRinging(
        val callId: String,
        val orgId: String,
        val from: String,
        val to: String,
    ) : CallState

    /** The user answered; waiting for the answer result and the room connection. */
    data class Connecting(
        val callId: String,
    ) : CallState

    /** Call connected. */
    data class Active(
        val callId: String,
        val remote: String,
        /** Epoch millis captured at the transition into [Active]. */
        val startedAtMs: Long,
        val muted: Boolean,
        val onHold: Boolean,
        val speaker: Boolean,
    ) : CallState

    /** Terminal state with the reason the call ended. */
    data class Ended(
        val callId: String,
        val reason: EndReason,
    ) : CallState
}
