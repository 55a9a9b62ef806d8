package com.dorbera.app.call

/** Room and participant events as signals. */
sealed interface RoomSignal {
    data object Connected : RoomSignal
    /**
     * error is nullable, so a disconnect may carry no message.
     */
    data class Disconnected(val error: String?) : RoomSignal
    data object RemoteJoined : RoomSignal
    data object RemoteLeft : RoomSignal
}
