package com.dorbera.app.call

import android.telecom.DisconnectCause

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
