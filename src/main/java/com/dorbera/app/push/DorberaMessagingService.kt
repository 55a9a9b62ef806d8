/*
 * Receives FCM callbacks and forwards them. Each message's data map, plus its notification title
 * and body as fallbacks, goes to the router on the calling thread, while each new token is
 * registered in a coroutine on the IO dispatcher.
 */
package com.dorbera.app.push

import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * FCM delivery: hands each incoming message's data, title and body to [PushRouter],
 * and registers refreshed tokens through [PushTokenRegistrar].
 */
@AndroidEntryPoint
class DorberaMessagingService : Hilt_DorberaMessagingService() {

    @Inject lateinit var registrar: PushTokenRegistrar
    @Inject lateinit var router: PushRouter

    /**
     * The SupervisorJob keeps one failed registration from cancelling the scope, so later tokens
     * can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onMessageReceived(message: RemoteMessage) {
        router.route(
            data = message.data,
            fallbackTitle = message.notification?.title,
            fallbackBody = message.notification?.body,
        )
    }

    override fun onNewToken(token: String) {
        scope.launch { registrar.register(token) }
    }

    override fun onDestroy() {
        // Cancels any pending token registration before the service is torn down.
        scope.cancel()
        super.onDestroy()
    }
}
