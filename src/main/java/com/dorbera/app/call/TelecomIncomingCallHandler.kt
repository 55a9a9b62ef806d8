/*
 * Passes call push payloads to the CallCoordinator and shows the incoming-call notification only
 * when the coordinator accepts the call. On a cancel push it removes the notification before
 * telling the coordinator.
 */
package com.dorbera.app.call

import com.dorbera.app.push.IncomingCallHandler
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [IncomingCallHandler] that passes call pushes to the [CallCoordinator] and shows or cancels
 * the incoming-call notification.
 */
@Singleton
class TelecomIncomingCallHandler @Inject constructor(
    private val coordinator: CallCoordinator,
    private val notifications: CallNotifications,
) : IncomingCallHandler {

    override fun onIncomingCall(data: Map<String, String>) {
        // Payloads that fail to parse are dropped with no notification and no coordinator call.
        val call = parseIncomingCall(data) ?: return
        if (coordinator.onIncomingCall(call)) {
            notifications.showIncoming(call.callId, call.from)
        }
    }

    override fun onCallCancel(data: Map<String, String>) {
        val cancelled = parseCallCancel(data) ?: return
        notifications.cancel(cancelled.callId)
        coordinator.onCallCancel(cancelled.callId, cancelled.reason)
    }
}
