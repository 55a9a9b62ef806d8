package com.dorbera.app.call

/**
 * What Telecom (system UI, a headset, a car) asks of the current call, handed to
 * [TelecomCallController] when the call is added.
 */
class CallControlCallbacks(
    val onAnswer: () -> Unit,
    val onDisconnect: () -> Unit,
    val onSetActive: () -> Unit,
    val onSetInactive: () -> Unit,
)
