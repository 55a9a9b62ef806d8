package com.dorbera.app.call

/** A call-cancel push: the ringing call [callId] stopped; [reason] is "" when the push has none. */
data class CallCancel(
    val callId: String,
    val reason: String,
)
