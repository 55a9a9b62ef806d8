package com.dorbera.app.push

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.dorbera.app.data.auth.OnSignOut
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Clears shown notifications and deletes the FCM token on sign-out. */
class PushSignOutHook
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
    ) : OnSignOut {
        override fun onSignOut() {
            // Notifications are cleared first, so a failed token delete cannot leave them on
            // screen.
            NotificationManagerCompat.from(context).cancelAll()
            try {
                FirebaseMessaging.getInstance().deleteToken()
            } catch (e: Exception) {
                // Best effort: sign-out proceeds even if the token can't be deleted.
            }
        }
    }
