/*
 * Keeps an active call in a foreground service. start packs the call id and display name into an
 * intent, and onStartCommand reads them back to post the ongoing notification while promoting the
 * service. A refused start or promotion is logged instead of crashing, and a refused promotion
 * also stops the service.
 */
package com.dorbera.app.call

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.util.Log
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

private const val TAG = "CallFgService"

@AndroidEntryPoint
class CallForegroundService : Hilt_CallForegroundService() {

    @Inject lateinit var coordinator: CallCoordinator
    @Inject lateinit var notifications: CallNotifications

    /**
     * Both types are OR-ed together, so the promotion declares phone-call and microphone use at
     * once.
     */
    private fun serviceTypes(): Int =
        ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL or
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra becomes an empty string, so the notification is still
        // built.
        val callId = intent?.getStringExtra(EXTRA_CALL_ID).orEmpty()
        val name = intent?.getStringExtra(EXTRA_DISPLAY_NAME).orEmpty()
        try {
            startForeground(
                NOTIFICATION_ID,
                notifications.ongoingNotification(callId, name),
                serviceTypes(),
            )
        } catch (e: RuntimeException) {
            // The framework may refuse to promote the service; stop instead of crashing.
            Log.e(TAG, "startForeground refused", e)
            stopSelf()
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val NOTIFICATION_ID = 4201
        private const val EXTRA_CALL_ID = "call_id"
        private const val EXTRA_DISPLAY_NAME = "display_name"

        fun start(context: Context, callId: String, displayName: String) {
            val intent = Intent(context, CallForegroundService::class.java)
                .putExtra(EXTRA_CALL_ID, callId)
                .putExtra(EXTRA_DISPLAY_NAME, displayName)
            // A refused start is logged rather than thrown to the caller.
            runCatching { context.startForegroundService(intent) }
                .onFailure { Log.e(TAG, "startForegroundService refused", it) }
        }
    }
}
