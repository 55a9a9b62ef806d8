package com.dorbera.app.call

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Carries out the call notifications' Decline and Hang up actions. */
@AndroidEntryPoint
class CallActionReceiver : Hilt_CallActionReceiver() {

    @Inject lateinit var coordinator: CallCoordinator

    override fun onReceive(context: Context, intent: Intent) {
        // The base injects coordinator.
        super.onReceive(context, intent)
        when (intent.action) {
            CallNotifications.ACTION_DECLINE -> coordinator.decline()
            CallNotifications.ACTION_HANGUP -> coordinator.hangup()
        }
    }
}
