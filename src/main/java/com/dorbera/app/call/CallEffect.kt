/*
 * Closed set of call side-effect requests: join or leave a room, start or end a telecom call, post
 * a hangup, or show a missed call.
 */
package com.dorbera.app.call

sealed interface CallEffect {
    data class JoinRoom(val url: String, val token: String) : CallEffect

    data object LeaveRoom : CallEffect

    data class EndTelecom(val cause: EndReason) : CallEffect

    data class StartTelecomIncoming(val callId: String, val from: String, val to: String) :
        CallEffect

    data class PostHangup(val callId: String) : CallEffect

    data class ShowMissed(val callId: String, val from: String) : CallEffect
}
