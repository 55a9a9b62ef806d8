package com.dorbera.app.ui.call

import androidx.core.telecom.CallEndpointCompat

/** The user-intent callbacks the call screen passes on, grouped into one value. */
internal data class CallActions(
    val onHangup: () -> Unit,
    val onToggleMute: () -> Unit,
    val onToggleHold: () -> Unit,
    val onSelectEndpoint: (CallEndpointCompat) -> Unit,
    val onKeypad: (Char) -> Unit,
    val onMinimize: () -> Unit,
)
