package com.dorbera.app.call

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.telecom.CallEndpointCompat
import com.dorbera.app.data.api.apiErrorMessage
import com.dorbera.app.data.auth.HTTP_CONFLICT
import com.dorbera.app.data.inbox.InboxSync
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.HttpException

/**
 * Drives calls through the state machine and executes its effects; [CallEffect.EndTelecom] is the only
 * place that calls [TelecomCallController.disconnect]. Exposes the current [CallState] for the Compose UI
 * and [AudioRouteState] for audio routing.
 */
@Singleton
class CallCoordinator @Inject constructor(
    private val api: CallApi,
    private val liveKit: LiveKitCallSession,
    private val telecom: TelecomCallController,
    private val notifications: CallNotifications,
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val inboxSync: InboxSync
) {
    /**
     * The FSM's clock is wall-clock milliseconds.
     */
    private val machine = CallStateMachine { System.currentTimeMillis() }
    val state: StateFlow<CallState> = machine.state
    val audioRoute: StateFlow<AudioRouteState> = telecom.audioRoute

    private var currentOrgId: String? = null
    private var inboundFrom: String = ""

    /**
     * The phone number shown on the call screen: the calling line on outbound calls, the called number
     * on inbound ones.
     */
    private val _line = MutableStateFlow("")
    val line: StateFlow<String> = _line

    /** In-flight guard so a repeated dial can't start two outbound calls; cleared when the placing
     *  coroutine ends. */
    private var placing = false

    init {
        telecom.register()
        // Effect executor; subscribed before init returns, since the effect flow keeps nothing for
        // a late collector.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { machine.effects.collect { handleEffect(it) } }
        // LiveKit signals -> FSM.
        scope.launch { liveKit.events.collect { handleRoomSignal(it) } }
        // State-driven side effects (service + swap-to-Active).
        scope.launch { machine.state.collect { onStateChanged(it) } }
        // Audio route -> FSM speaker flag.
        scope.launch { telecom.audioRoute.collect { r -> machine.setSpeaker(r.current?.type == CallEndpointCompat.TYPE_SPEAKER) } }
    }

    // ---- Inbound ----

    fun onIncomingCall(call: IncomingCall): Boolean {
        // Only a free line shows the pushed call's number.
        if (machine.isFree()) _line.value = call.to
        machine.onPush(call)
        // True only when the push put the FSM into IncomingRinging for this call; the caller shows
        // the notification only then.
        val ringing = (state.value as? CallState.IncomingRinging)?.callId == call.callId
        // Kept for currentRemote, which has no caller number in the Connecting state.
        if (ringing) inboundFrom = call.from
        return ringing
    }

    fun onCallCancel(callId: String, reason: String) = machine.onCancel(callId, reason)

    /** Fires a synthetic inbound "test-" call so the ringing UI can be exercised without a live backend;
     *  answering a test-prefixed call never hits the API. */
    fun testRing() {
        val call = IncomingCall(
            TEST_CALL_PREFIX + UUID.randomUUID().toString(),
            "",
            "+10000000000",
            "",
            "",
            System.currentTimeMillis() / 1000,
        )
        if (onIncomingCall(call)) notifications.showIncoming(call.callId, call.from)
    }

    // ---- User actions ----

    fun answer() {
        val s = state.value as? CallState.IncomingRinging ?: return
        // Accept the Telecom call first; test calls then connect locally without the API.
        telecom.answer()
        // The test path returns before currentOrgId is set, so no answer request is made for it.
        if (s.callId.startsWith(TEST_CALL_PREFIX)) { machine.userAnswer(); machine.roomConnected(); return }
        currentOrgId = s.orgId
        machine.userAnswer()
        scope.launch {
            machine.answerResult(awaitAnswer(s.callId, s.orgId))
        }
    }

    fun decline() {
        machine.userDecline()
    }

    fun hangup() = machine.userHangup()

    fun toggleMute() {
        // Mute applies only while Active or Dialing; the mic is enabled as the inverse of muted.
        val muted = when (val s = state.value) { is CallState.Active -> !s.muted; is CallState.Dialing -> !s.muted; else -> return }
        machine.setMuted(muted)
        scope.launch { liveKit.setMicEnabled(!muted) }
    }

    fun toggleHold() { val s = state.value as? CallState.Active ?: return; setHold(!s.onHold) }

    /** Puts the active call on or off hold: the FSM's onHold flag, the server hold request, the Telecom
     *  call state and the LiveKit mic. */
    fun setHold(on: Boolean) {
        val s = state.value as? CallState.Active ?: return
        if (s.onHold == on) return
        // Without a known org the hold is dropped entirely, and the FSM flag stays unchanged.
        val orgId = currentOrgId ?: return
        machine.setOnHold(on)
        scope.launch {
            // A failed hold request is ignored; Telecom and the mic still follow the requested
            // state.
            runCatching { api.hold(s.callId, orgId, HoldRequest(on)) }
            // Resuming restores the mic from the muted flag read before the hold changed.
            if (on) { telecom.setInactive(); liveKit.setMicEnabled(false) }
            else { telecom.setActive(); liveKit.setMicEnabled(!s.muted) }
        }
    }

    fun selectEndpoint(endpoint: CallEndpointCompat) = telecom.requestEndpoint(endpoint)

    /** In-call DTMF via the LiveKit session. */
    fun sendDtmf(digit: Char) = liveKit.sendDtmf(digit)

    /** Start an outbound call on the coordinator's scope: create -> LiveKit connect -> register the
     *  outgoing CallControl -> poll. */
    fun dial(orgId: String, from: String, to: String) {
        // `placing` prevents a double-tap starting two calls.
        if (!machine.isFree() || placing) return
        placing = true
        _line.value = from
        currentOrgId = orgId
        scope.launch {
            // finally releases placing on normal return, early return, exception or cancellation.
            try { placeCall(orgId, from, to) } finally { placing = false }
        }
    }

    /** The async body of [dial]: create -> LiveKit connect -> register the outgoing CallControl -> poll.
     *  Split out so [dial] can release the [placing] flag in a single `finally` on every exit. */
    private suspend fun placeCall(orgId: String, from: String, to: String) {
        notifications.ensureChannels()
        val detail = try {
            api.create(orgId, CreateCallRequest(to, from, "room"))
        } catch (e: Exception) {
            // Show the server's error message when the body has one, otherwise the generic failure text.
            val reason = (e as? HttpException)?.response()?.apiErrorMessage()
            withContext(Dispatchers.Main) {
                val msg = reason ?: context.getString(com.dorbera.app.R.string.call_failed_generic)
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            }
            // Refresh the inbox before reporting the failure.
            inboxSync.requestRefresh()
            machine.dialFailed(e.message ?: "livekit_room_create_failed")
            return
        }
        val url = detail.url; val token = detail.token
        // A response without url or token fails the dial before the FSM records a call id.
        if (url == null || token == null) { machine.dialFailed("livekit_room_create_failed"); return }
        // When the FSM refuses, the call exists server-side but has no Telecom call or room yet.
        if (!machine.dialStarted(detail.id, to)) {
            // The FSM refused the dial: hang up the created call server-side instead of dialing anyone.
            runCatching { api.hangup(detail.id, orgId) }
            return
        }
        telecom.addOutgoingCall(callbacks(), to, to)
        liveKit.connect(url, token)
        // Re-apply a mute set while still dialing.
        (state.value as? CallState.Dialing)?.let { d -> if (d.muted) liveKit.setMicEnabled(false) }
        pollCall(detail.id, orgId)
    }

    /** Polls the outbound call every 2 s while dialing: an answered leg joins the remote, a failed first
     *  leg fails the dial. */
    private suspend fun pollCall(callId: String, orgId: String) {
        // Re-checked after the delay because a hangup or room drop can end dialing during the
        // wait; a poll result must not act on a call that has already left Dialing.
        while (state.value is CallState.Dialing) {
            // 2000 ms between polls, so a call that stays dialing for 30 s is fetched about 15
            // times.
            delay(2000)
            if (state.value !is CallState.Dialing) return
            // A failed fetch only skips this round; polling continues until the state leaves
            // Dialing.
            val d = try { api.get(callId, orgId) } catch (e: Exception) { continue }
            // Any answered leg wins, even when another leg has failed.
            if (d.legs.any { it.status == "answered" }) { machine.remoteJoined(); return }
            // Only the first leg's status can fail the dial; with no legs the round is skipped.
            val status = d.legs.firstOrNull()?.status ?: continue
            if (status in FAILED_LEG_STATUSES) { machine.dialFailed(status) }
        }
    }

    private suspend fun awaitAnswer(callId: String, orgId: String): AnswerResult = try {
        val r = api.answer(callId, orgId); AnswerResult.Ok(r.url, r.token)
    } catch (e: HttpException) {
        // 409 maps to Conflict; any other HTTP status becomes an Error carrying the HTTP status
        // message.
        if (e.code() == HTTP_CONFLICT) AnswerResult.Conflict else AnswerResult.Error(e.message())
    } catch (e: Exception) { AnswerResult.Error(e.message) }

    /** Resets the FSM and forgets the call's org. */
    fun finish() { machine.reset(); currentOrgId = null }

    // ---- Effects ----

    private suspend fun handleEffect(effect: CallEffect) = when (effect) {
        is CallEffect.StartTelecomIncoming -> { telecom.addIncomingCall(callbacks(), effect.from, effect.from); scheduleRingTimeout(effect.callId) }
        is CallEffect.JoinRoom -> liveKit.connect(effect.url, effect.token)
        CallEffect.LeaveRoom -> liveKit.disconnect()
        is CallEffect.PostHangup -> postHangup(effect.callId)
        // The only place call teardown reaches Telecom.
        is CallEffect.EndTelecom -> { telecom.disconnect(effect.cause); stopService() }
        is CallEffect.ShowMissed -> notifications.showMissed(effect.callId, effect.from)
    }

    private fun handleRoomSignal(sig: RoomSignal) = when (sig) {
        RoomSignal.Connected -> machine.roomConnected()
        RoomSignal.RemoteJoined -> machine.remoteJoined()
        RoomSignal.RemoteLeft -> machine.remoteLeft()
        // The room dropped: end or fail the call depending on its state.
        is RoomSignal.Disconnected -> when (val s = state.value) {
            is CallState.Active -> machine.remoteLeft()
            is CallState.Dialing -> machine.dialFailed(sig.error ?: "room_disconnected")
            is CallState.Connecting -> machine.answerResult(AnswerResult.Error(sig.error ?: "room_disconnected"))
            else -> Unit // Other states ignore the drop.
        }
    }

    private fun onStateChanged(s: CallState) {
        when (s) {
            // Silence the ringing notification once the call is answered.
            is CallState.Connecting -> { notifications.cancel(s.callId); startService() }
            is CallState.Dialing -> startService()
            // Keep the service up and mark the Telecom call active; the ringing notification goes
            // too, since a collector may see Active without the Connecting before it.
            is CallState.Active -> { notifications.cancel(s.callId); startService(); telecom.setActive() }
            is CallState.Ended -> { notifications.cancel(s.callId); stopService() }
            else -> Unit
        }
    }

    private fun scheduleRingTimeout(callId: String) {
        scope.launch {
            // The callId check keeps a timer from an earlier call from ending a later call that is
            // ringing.
            delay(45_000)
            val s = state.value
            if (s is CallState.IncomingRinging && s.callId == callId) machine.ringTimeout()
        }
    }

    private suspend fun postHangup(callId: String) {
        // With no org known, the server hangup is skipped.
        val orgId = currentOrgId ?: return
        runCatching { api.hangup(callId, orgId) }
    }

    /**
     * Telecom's answer, disconnect and hold callbacks go through the same user actions, so system
     * UI changes pass through the FSM.
     */
    private fun callbacks() = CallControlCallbacks(
        { answer() }, { hangup() },
        { setHold(false) }, { setHold(true) },
    )

    /**
     * The service is labelled from the state at the moment of the call; Idle gives an empty call
     * id.
     */
    private fun startService() = CallForegroundService.start(context, currentCallId(), currentRemote())
    private fun stopService() { context.stopService(Intent(context, CallForegroundService::class.java)) }
    private fun currentCallId(): String = when (val s = state.value) {
        is CallState.IncomingRinging -> s.callId; is CallState.Connecting -> s.callId; is CallState.Dialing -> s.callId
        is CallState.Active -> s.callId; is CallState.Ended -> s.callId; CallState.Idle -> ""
    }
    private fun currentRemote(): String = when (val s = state.value) {
        is CallState.IncomingRinging -> s.from; is CallState.Connecting -> inboundFrom; is CallState.Dialing -> s.to
        is CallState.Active -> s.remote; is CallState.Ended -> ""; CallState.Idle -> ""
    }

    companion object {
        const val TEST_CALL_PREFIX = "test-"
    }
}
