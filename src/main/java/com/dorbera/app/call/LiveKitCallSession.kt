package com.dorbera.app.call

import kotlinx.coroutines.flow.Flow

/**
 * Narrow wrapper over a LiveKit room, so the media engine can be swapped or
 * faked behind this interface.
 */
interface LiveKitCallSession {
    /** Join the room at [url] with the given [token]. */
    suspend fun connect(url: String, token: String)

    /** Toggle the local microphone. [enabled] = true unmutes. */
    suspend fun setMicEnabled(enabled: Boolean)

    /** Send a DTMF tone for [digit]. */
    fun sendDtmf(digit: Char)

    /** Observable room state. */
    val events: Flow<RoomSignal>

    /** Disconnect and release resources. */
    suspend fun disconnect()
}
