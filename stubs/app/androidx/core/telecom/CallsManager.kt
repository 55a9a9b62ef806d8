/*
 * STAND-IN for androidx.core.telecom.CallsManager (core-telecom 1.1.0-alpha06), only the members
 * the app calls. Why: on API 34+ the real addCall goes through TelecomManager.addCall, which
 * Robolectric does not shadow (its Telecom service answers nothing, so addCall times out and the
 * app reports every call as disconnected); below 34 it needs Telecom to bind the library's
 * ConnectionService for a registered PhoneAccount. This stand-in keeps the call locally: it runs
 * the caller's CallControlScope block, answers every control request with Success, offers an
 * earpiece and a speaker endpoint, and ends when the app disconnects. The rest of core-telecom
 * (CallAttributesCompat, CallEndpointCompat, CallControlScope, CallControlResult) is the real
 * library. Its compiled class must replace the library's CallsManager in the build output.
 */
package androidx.core.telecom

import android.content.Context
import android.os.ParcelUuid
import android.telecom.DisconnectCause
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CallsManager(context: Context) {

    /** The capabilities the app registered with, or null before [registerAppWithTelecom]. */
    var registeredCapabilities: Int? = null
        private set

    fun registerAppWithTelecom(capabilities: Int) {
        registeredCapabilities = capabilities
    }

    /**
     * Adds a call and suspends until the app disconnects it, as the library does: [block] runs in
     * the call's [CallControlScope], and coroutines it launches are cancelled when the call ends.
     */
    suspend fun addCall(
        callAttributes: CallAttributesCompat,
        onAnswer: suspend (callType: Int) -> Unit,
        onDisconnect: suspend (disconnectCause: DisconnectCause) -> Unit,
        onSetActive: suspend () -> Unit,
        onSetInactive: suspend () -> Unit,
        block: CallControlScope.() -> Unit,
    ) {
        coroutineScope {
            val call = Call(callAttributes, coroutineContext, onAnswer, onDisconnect, onSetActive, onSetInactive)
            lastCall = call
            call.block()
            call.ended.await()
            coroutineContext.cancelChildren()
        }
    }

    /**
     * One call as Telecom holds it. The `system*` members stand for Telecom's side (system UI, a
     * headset button, a car): each runs the app's callback, as Telecom would.
     */
    class Call internal constructor(
        val attributes: CallAttributesCompat,
        override val coroutineContext: CoroutineContext,
        private val onAnswer: suspend (Int) -> Unit,
        private val onDisconnect: suspend (DisconnectCause) -> Unit,
        private val onSetActive: suspend () -> Unit,
        private val onSetInactive: suspend () -> Unit,
    ) : CallControlScope {
        private val earpiece = CallEndpointCompat("Earpiece", CallEndpointCompat.TYPE_EARPIECE, ParcelUuid(UUID.randomUUID()))
        private val speaker = CallEndpointCompat("Speaker", CallEndpointCompat.TYPE_SPEAKER, ParcelUuid(UUID.randomUUID()))
        private val endpoints = MutableStateFlow(listOf(earpiece, speaker))
        private val current = MutableStateFlow(earpiece)
        private val muted = MutableStateFlow(false)
        private val _active = MutableStateFlow(false)
        internal val ended = CompletableDeferred<DisconnectCause>()
        private val id = ParcelUuid(UUID.randomUUID())

        /** True between setActive and setInactive / disconnect. */
        val active: StateFlow<Boolean> = _active.asStateFlow()

        /** The cause the app disconnected with, or null while the call lasts. */
        @Volatile
        var disconnectCause: DisconnectCause? = null
            private set

        override fun getCallId(): ParcelUuid = id

        override suspend fun setActive(): CallControlResult {
            _active.value = true
            return CallControlResult.Success()
        }

        override suspend fun setInactive(): CallControlResult {
            _active.value = false
            return CallControlResult.Success()
        }

        override suspend fun answer(callType: Int): CallControlResult {
            _active.value = true
            return CallControlResult.Success()
        }

        override suspend fun disconnect(disconnectCause: DisconnectCause): CallControlResult {
            _active.value = false
            this.disconnectCause = disconnectCause
            ended.complete(disconnectCause)
            return CallControlResult.Success()
        }

        override suspend fun requestEndpointChange(endpoint: CallEndpointCompat): CallControlResult {
            if (endpoint !in endpoints.value) return CallControlResult.Error(CallException.ERROR_UNKNOWN)
            current.value = endpoint
            return CallControlResult.Success()
        }

        override val currentCallEndpoint: Flow<CallEndpointCompat> = current
        override val availableEndpoints: Flow<List<CallEndpointCompat>> = endpoints
        override val isMuted: Flow<Boolean> = muted

        suspend fun systemAnswer() = onAnswer(CallAttributesCompat.CALL_TYPE_AUDIO_CALL)
        suspend fun systemDisconnect() = onDisconnect(DisconnectCause(DisconnectCause.REMOTE))
        suspend fun systemSetActive() = onSetActive()
        suspend fun systemSetInactive() = onSetInactive()
    }

    companion object {
        const val CAPABILITY_BASELINE = 1

        /** The call most recently added through any CallsManager. */
        @Volatile
        var lastCall: Call? = null
            private set
    }
}
