package com.dorbera.app.call

import android.content.Context
import android.net.Uri
import android.telecom.DisconnectCause
import android.util.Log
import androidx.core.telecom.CallAttributesCompat
import androidx.core.telecom.CallControlScope
import androidx.core.telecom.CallEndpointCompat
import androidx.core.telecom.CallsManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG = "TelecomCall"

/** Maps why a call ended to the Telecom disconnect cause. */
internal fun EndReason.toDisconnectCause(): DisconnectCause = when (this) {
    // A local hang-up and a declined call both end the call on this side.
    EndReason.HUNG_UP_LOCAL, EndReason.DECLINED -> DisconnectCause(DisconnectCause.LOCAL)
    EndReason.HUNG_UP_REMOTE -> DisconnectCause(DisconnectCause.REMOTE)
    // A call answered on another device is reported as canceled, not missed.
    EndReason.ANSWERED_ELSEWHERE -> DisconnectCause(DisconnectCause.CANCELED)
    EndReason.MISSED -> DisconnectCause(DisconnectCause.MISSED)
    EndReason.FAILED -> DisconnectCause(DisconnectCause.ERROR)
}

/**
 * Thin wrapper over [CallsManager]: registers the app's calls with Telecom, forwards Telecom's
 * call events to the supplied [CallControlCallbacks] and mirrors the call's audio route state.
 */
@Singleton
class TelecomCallController @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
) {
    private val callsManager = CallsManager(context)

    private var job: Job? = null
    private var control: CallControlScope? = null

    /** Live audio state of the current call: available endpoints, active endpoint and mute. */
    private val _audioRoute = MutableStateFlow(AudioRouteState())
    val audioRoute: StateFlow<AudioRouteState> = _audioRoute.asStateFlow()

    /** Make the app a Telecom source. */
    fun register() = callsManager.registerAppWithTelecom(CallsManager.CAPABILITY_BASELINE)

    /** Announce an incoming call to Telecom. */
    fun addIncomingCall(callbacks: CallControlCallbacks, number: String, displayName: String) =
        addCall(callbacks, number, displayName, CallAttributesCompat.DIRECTION_INCOMING)

    /** Announce an outgoing call to Telecom. */
    fun addOutgoingCall(callbacks: CallControlCallbacks, number: String, displayName: String) =
        addCall(callbacks, number, displayName, CallAttributesCompat.DIRECTION_OUTGOING)

    private fun addCall(
        callbacks: CallControlCallbacks,
        number: String,
        displayName: String,
        direction: Int,
    ) {
        // A second call while one is active is dropped, and its callbacks never hear anything.
        if (job?.isActive == true) return // one call at a time
        // fromParts encodes the number, so characters like '#' are not read as URI syntax.
        val uri = Uri.fromParts("tel", number, null)
        val attrs =
            CallAttributesCompat(
                displayName = displayName,
                address = uri,
                direction = direction,
                callType = CallAttributesCompat.CALL_TYPE_AUDIO_CALL,
                callCapabilities = CallAttributesCompat.SUPPORTS_SET_INACTIVE,
            )
        job =
            scope.launch {
                try {
                    callsManager.addCall(
                        attrs,
                        { callbacks.onAnswer() },
                        { callbacks.onDisconnect() },
                        { callbacks.onSetActive() },
                        { callbacks.onSetInactive() },
                    ) {
                        // Kept so the public methods can drive this call from outside the addCall
                        // block.
                        control = this
                        // Each flow gets its own child coroutine because collect does not return
                        // while the call lives; run one after another, only the first would ever
                        // update.
                        launch { availableEndpoints.collect { eps -> _audioRoute.update { it.copy(endpoints = eps) } } }
                        launch { currentCallEndpoint.collect { ep -> _audioRoute.update { it.copy(current = ep) } } }
                        launch { isMuted.collect { m -> _audioRoute.update { it.copy(muted = m) } } }
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the scope stops the call quietly instead of
                    // being reported to the callbacks as a disconnect.
                    throw e
                } catch (e: Exception) {
                    // Telecom couldn't add the call; report it as a disconnect.
                    Log.e(TAG, "telecom addCall failed", e)
                    // Cleared so the controls do nothing after a failed add.
                    control = null
                    callbacks.onDisconnect()
                }
            }
    }

    /** Route the active call's audio to [endpoint] (speaker / earpiece / a BT headset). */
    fun requestEndpoint(endpoint: CallEndpointCompat) {
        // Returns at once; the change runs asynchronously and any failure is ignored.
        control?.let { cc ->
            scope.launch { runCatching { cc.requestEndpointChange(endpoint) } }
        }
    }

    /** The user accepted the ringing call in our UI. */
    fun answer() {
        control?.let { cc -> scope.launch { runCatching { cc.answer(CallAttributesCompat.CALL_TYPE_AUDIO_CALL) } } }
    }

    /** Mark the call as active with Telecom. */
    fun setActive() {
        control?.let { cc -> scope.launch { runCatching { cc.setActive() } } }
    }

    /** Mark the call as inactive with Telecom. */
    fun setInactive() {
        control?.let { cc -> scope.launch { runCatching { cc.setInactive() } } }
    }

    /** The user ended the call in our UI; tell Telecom to disconnect and reset the audio state. */
    fun disconnect(reason: EndReason) {
        // Control is read and cleared first, so later answer, setActive or disconnect calls become
        // no-ops and no second disconnect is sent.
        val cc = control
        control = null
        // Clearing job lets addCall accept the next call straight away.
        job = null
        _audioRoute.value = AudioRouteState()
        cc?.let { c ->
            scope.launch { runCatching { c.disconnect(reason.toDisconnectCause()) } }
        }
    }
}
