package com.dorbera.app.update

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

/**
 * Drives [AppUpdater]: checks on launch and on every app open (ON_RESUME), downloads
 * automatically only on unmetered networks, and prompts for the install on app close (ON_STOP)
 * when no call is in progress.
 */
@Composable
fun UpdateHost(
    modifier: Modifier = Modifier,
    model: UpdateHostViewModel = hiltViewModel(),
) {
    val updater = model.updater
    val context = LocalContext.current
    // Checks launched in this scope are cancelled when UpdateHost leaves composition.
    val scope = rememberCoroutineScope()
    val state by updater.state.collectAsStateWithLifecycle()

    // Initial check.
    rememberUpdateCheck(updater)

    // Re-check on every app open, but only when up to date or after a failure.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // `state` is read when the resume event fires, not when composed. In any other state no
        // check is started here.
        if (state is UpdateState.UpToDate || state is UpdateState.Failed) scope.launch { updater.check() }
    }

    // Download automatically only on an unmetered network.
    LaunchedEffect(state) {
        // Reruns on every state change. A repeated Available is harmless because startAutoDownload
        // ignores the call while a download is running.
        if (state is UpdateState.Available && !isMetered(context)) {
            model.startAutoDownload()
        }
    }

    // Install prompt on every app close (ON_STOP), only if no call is in progress and the app
    // may request package installs.
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        if (state is UpdateState.ReadyToInstall && model.noCallInProgress() && context.packageManager.canRequestPackageInstalls()) {
            // Null when the context wraps no Activity. The prompt is then skipped until the next
            // close.
            val activity = context.findActivity()
            if (activity != null) updater.install(activity)
        }
    }

    UpdateBanner(updater, modifier = modifier)
}

/** True when the active network is metered, or when no connectivity service is available. */
private fun isMetered(context: Context): Boolean =
    context.getSystemService(ConnectivityManager::class.java)?.isActiveNetworkMetered ?: true
