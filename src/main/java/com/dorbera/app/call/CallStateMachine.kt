package com.dorbera.app.call

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The call lifecycle as a synchronous state machine: `inbound push → IncomingRinging →
 * (Connecting → Active | Ended)` and the outbound branch `dial started → Dialing → (Active | Ended{failed})`.
 *
 * Side effects (Telecom, room join/leave, hangup, missed-call notification) are published through
 * the [CallEffect] flow.
 */
class CallStateMachine(
    /** Wall-clock source for [CallState.Active.startedAtMs] and the staleness check. */
    private val nowMs: () -> Long = { System.currentTimeMillis() },
) {
    private val _state = MutableStateFlow<CallState>(CallState.Idle)
    val state = _state.asStateFlow()

    // With no replay, effects emitted while nothing collects are not kept for a later collector.
    private val _effects = MutableSharedFlow<CallEffect>(extraBufferCapacity = EFFECT_BUFFER)
    val effects: Flow<CallEffect> = _effects.asSharedFlow()

    // Keeps the peer from onPush or dialStarted, because Connecting carries no peer and goActive
    // still has to fill Active.remote.
    private var remote: String = ""

    /**
     * Push arrived for an incoming call.
     *
     * Ignored when a call is already in progress or when the push's `sent_at` is stale.
     */
    fun onPush(call: IncomingCall) {
        // Ended counts as free, so a new push replaces a finished call without reset.
        if (!isFree() || isStale(call.sentAt)) return
        remote = call.from
        _state.value = CallState.IncomingRinging(call.callId, call.orgId, call.from, call.to)
        emit(CallEffect.StartTelecomIncoming(call.callId, call.from, call.to))
    }

    /** A cancel/answered-elsewhere push arrived for [callId].
     * Only cancels a ringing incoming call — in any other state it is ignored.
     */
    fun onCancel(
        callId: String,
        reason: String,
    ) {
        val ringing = _state.value as? CallState.IncomingRinging ?: return
        if (ringing.callId != callId) return
        // The room was never joined and nothing is posted. The missed-call notification appears
        // only when the reason maps to MISSED.
        endCall(
            callId,
            cancelReason(reason),
            postHangup = false,
            leaveRoom = false,
            missedFrom = ringing.from.takeIf { cancelReason(reason) == EndReason.MISSED },
        )
    }

    /** The user tapped Answer. */
    fun userAnswer() {
        val ringing = _state.value as? CallState.IncomingRinging ?: return
        // Caller and org are dropped here; remote still holds the caller for Active.
        _state.value = CallState.Connecting(ringing.callId)
    }

    /** The user tapped Decline. */
    fun userDecline() {
        val ringing = _state.value as? CallState.IncomingRinging ?: return
        endCall(ringing.callId, EndReason.DECLINED, postHangup = false, leaveRoom = false)
    }

    /** The user hung up a call in progress. */
    fun userHangup() {
        val callId = callIdOf(_state.value) ?: return
        // callIdOf also returns an id for Ended, so without this check a second hangup would post
        // the hangup and leave the room again.
        if (_state.value is CallState.Idle || _state.value is CallState.Ended) return
        endCall(callId, EndReason.HUNG_UP_LOCAL, postHangup = true, leaveRoom = true)
    }

    /**
     * Result of `POST /answer` for the Connecting call.
     *
     * Ok → (effect) join the room. Conflict / Error → Ended + effects EndTelecom.
     */
    fun answerResult(result: AnswerResult) {
        val connecting = _state.value as? CallState.Connecting ?: return
        when (result) {
            is AnswerResult.Ok -> emit(CallEffect.JoinRoom(result.url, result.token))
            AnswerResult.Conflict -> {
                _state.value = CallState.Ended(connecting.callId, EndReason.ANSWERED_ELSEWHERE)
                emit(CallEffect.EndTelecom(EndReason.ANSWERED_ELSEWHERE))
            }
            is AnswerResult.Error -> {
                _state.value = CallState.Ended(connecting.callId, EndReason.FAILED)
                emit(CallEffect.EndTelecom(EndReason.FAILED))
            }
        }
    }

    /** Room connected (Connecting) → Active. */
    fun roomConnected() {
        val connecting = _state.value as? CallState.Connecting ?: return
        goActive(connecting.callId)
    }

    /**
     * The outbound dial was accepted: shows Dialing until the remote side joins. Returns false when
     * another call is in progress.
     */
    fun dialStarted(callId: String, to: String): Boolean {
        if (!isFree()) return false
        remote = to
        _state.value = CallState.Dialing(callId, to)
        return true
    }

    /**
     * The outbound dial failed. Ends the call from Idle, Dialing or Connecting; other states are ignored.
     */
    fun dialFailed(message: String) {
        val state = _state.value

        // No call record yet: end without a call id.
        if (state is CallState.Idle) {
            // There is no call id yet, so only Telecom is ended; no hangup is posted and no room
            // is left.
            _state.value = CallState.Ended(NO_CALL_ID, EndReason.FAILED)
            emit(CallEffect.EndTelecom(EndReason.FAILED))
            return
        }

        if (state is CallState.Dialing) {
            endCall(state.callId, EndReason.FAILED, postHangup = true, leaveRoom = true)
        } else if (state is CallState.Connecting) {
            endCall(state.callId, EndReason.FAILED, postHangup = true, leaveRoom = true)
        }
    }

    /**
     * The ring window lapsed with no answer: the call ends as missed and a missed-call
     * notification is shown.
     */
    fun ringTimeout() {
        val ringing = _state.value as? CallState.IncomingRinging ?: return
        endCall(ringing.callId, EndReason.MISSED, postHangup = false, leaveRoom = false, missedFrom = ringing.from)
    }

    /** The remote participant joined while Connecting or Dialing → Active. */
    fun remoteJoined() {
        if (_state.value is CallState.Connecting || _state.value is CallState.Dialing) {
            callIdOf(_state.value)?.let { goActive(it) }
        }
    }

    /** The remote participant left while Active: the call ends. */
    fun remoteLeft() {
        val active = _state.value as? CallState.Active ?: return
        endCall(active.callId, EndReason.HUNG_UP_REMOTE, postHangup = true, leaveRoom = true)
    }

    // --- In-call toggles ---

    fun setMuted(muted: Boolean) {
        (_state.value as? CallState.Dialing)?.let {
            // In Dialing the mute is stored for goActive. Otherwise only Active is updated, and in
            // any other state the call is ignored.
            _state.value = it.copy(muted = muted)
        } ?: updateActive { it.copy(muted = muted) }
    }

    fun setOnHold(onHold: Boolean) = updateActive { it.copy(onHold = onHold) }

    fun setSpeaker(speaker: Boolean) = updateActive { it.copy(speaker = speaker) }

    /** Reset to Idle, freeing the machine for the next call. */
    fun reset() {
        // This works from any state, mid-call included, and emits no effects.
        _state.value = CallState.Idle
        remote = ""
    }

    /** A new call is only accepted when the machine is Idle or the previous call has Ended. */
    fun isFree(): Boolean = _state.value is CallState.Idle || _state.value is CallState.Ended

    // --- Internals ---

    private fun goActive(callId: String) {
        // Must be read before the state is replaced. Only Dialing carries a pre-connect mute, so
        // coming from Connecting always starts unmuted.
        val muted = (_state.value as? CallState.Dialing)?.muted ?: false
        _state.value = CallState.Active(callId, remote, nowMs(), muted = muted, onHold = false, speaker = false)
    }

    private fun updateActive(transform: (CallState.Active) -> CallState.Active) {
        val active = _state.value as? CallState.Active ?: return
        _state.value = transform(active)
    }

    /**
     * Moves to Ended and emits the side effects in a fixed order: [postHangup] posts the hangup,
     * [leaveRoom] leaves the room, Telecom is always ended, and [missedFrom] shows a missed-call
     * notification when set.
     */
    private fun endCall(
        callId: String,
        reason: EndReason,
        postHangup: Boolean,
        leaveRoom: Boolean,
        missedFrom: String? = null,
    ) {
        // The state changes before any effect is emitted, so a collector handling an effect
        // already reads Ended.
        _state.value = CallState.Ended(callId, reason)
        if (postHangup) emit(CallEffect.PostHangup(callId))
        if (leaveRoom) emit(CallEffect.LeaveRoom)
        emit(CallEffect.EndTelecom(reason))
        if (missedFrom != null) emit(CallEffect.ShowMissed(callId, missedFrom))
    }

    private fun emit(effect: CallEffect) {
        // tryEmit never suspends, which keeps every transition synchronous. Effects beyond the
        // 64-slot buffer are not waited for.
        _effects.tryEmit(effect)
    }

    /** A push is stale when it was sent more than [STALE_SECONDS] ago; compared in seconds. */
    private fun isStale(sentAtSeconds: Long): Boolean {
        // A zero or negative value counts as a missing `sent_at`, so the push is never treated as
        // stale.
        if (sentAtSeconds <= 0) return false // no `sent_at` in the push → accept
        // Whole seconds are compared, with the millis truncated. With now at 100_000 ms (100 s), a
        // sentAt of 55 gives 45, which is not stale; a sentAt of 54 gives 46, which is stale.
        return (nowMs() / MILLIS_PER_SECOND - sentAtSeconds) > STALE_SECONDS
    }
}

private const val STALE_SECONDS = 45L
private const val MILLIS_PER_SECOND = 1_000L
private const val EFFECT_BUFFER = 64
private const val NO_CALL_ID = ""

private fun callIdOf(state: CallState): String? =
    when (state) {
        is CallState.Idle -> null
        is CallState.Dialing -> state.callId
        is CallState.IncomingRinging -> state.callId
        is CallState.Connecting -> state.callId
        is CallState.Active -> state.callId
        is CallState.Ended -> state.callId
    }

private const val REASON_ANSWERED_ELSEWHERE = "answered_elsewhere"

/**
 * Any reason other than this exact string, including unknown or differently cased values, is
 * treated as missed.
 */
private fun cancelReason(reason: String) =
    if (reason == REASON_ANSWERED_ELSEWHERE) EndReason.ANSWERED_ELSEWHERE else EndReason.MISSED
