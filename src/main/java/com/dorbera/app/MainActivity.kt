package com.dorbera.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorbera.app.data.auth.DeepLinkHandler
import com.dorbera.app.data.inbox.InboxSync
import com.dorbera.app.data.security.AppLockObserver
import com.dorbera.app.push.NotificationExtras
import com.dorbera.app.ui.DorberaApp
import com.dorbera.app.ui.nav.PendingThreadOpener
import com.dorbera.app.ui.nav.pushTargetFromExtras
import com.dorbera.app.ui.theme.DorberaTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var deepLinkHandler: DeepLinkHandler
    @Inject lateinit var pendingThreadOpener: PendingThreadOpener
    @Inject lateinit var appLockObserver: AppLockObserver
    @Inject lateinit var inboxSync: InboxSync

    override fun onCreate(savedInstanceState: Bundle?) {
        // The AndroidX splash screen must be installed before super.onCreate, or it does not take
        // over the launch theme.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Let the app lock and the inbox sync follow process
        // foreground/background transitions.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLockObserver)
        ProcessLifecycleOwner.get().lifecycle.addObserver(inboxSync)
        // Both handlers see every intent. A deep link is handled in a coroutine, once: a recreated
        // activity (rotation, process restore) gets its launch link again. A notification tap is
        // handled right away.
        if (savedInstanceState == null) handleDeepLink(intent)
        handleNotificationTap(intent)
        // Runs after the tap handling, so any push target is already offered when DorberaApp
        // first composes.
        setContent { DorberaTheme { DorberaApp() } }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this one, not the launch intent.
        setIntent(intent)
        handleDeepLink(intent)
        handleNotificationTap(intent)
    }

    private fun handleDeepLink(intent: Intent?) {
        // A missing or blank data string means this is not a deep link.
        val uri = intent?.dataString?.takeIf { it.isNotBlank() } ?: return
        lifecycleScope.launch { deepLinkHandler.handle(uri) }
    }

    // A notification tap delivers no data URI, only extras. Parse them into
    // a push target and hand it to the PendingThreadOpener.
    private fun handleNotificationTap(intent: Intent?) {
        if (intent == null) return
        val target = pushTargetFromExtras(
            get = { key -> intent.getStringExtra(key) },
            getBoolean = { key -> intent.getBooleanExtra(key, false) },
        ) ?: return
        pendingThreadOpener.offer(target)
        // Clear the extras so the same tap isn't handled again.
        intent.removeExtra(NotificationExtras.ORG)
        intent.removeExtra(NotificationExtras.OUR)
        intent.removeExtra(NotificationExtras.CONTACT)
        intent.removeExtra(NotificationExtras.THREAD)
        intent.removeExtra(NotificationExtras.OPEN_INBOX)
    }
}
