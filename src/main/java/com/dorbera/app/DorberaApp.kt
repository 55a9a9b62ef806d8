/*
 * Sets up process-wide services once the process starts: notification channels, then a push
 * session observer. The observer runs in a coroutine scope held for the app's whole lifetime.
 */
package com.dorbera.app

import com.dorbera.app.diagnostics.CrashRecorder
import com.dorbera.app.push.NotificationChannels
import com.dorbera.app.push.PushSessionObserver
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@HiltAndroidApp
class DorberaApp : Hilt_DorberaApp() {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings in this scope.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Inject lateinit var pushSessionObserver: PushSessionObserver

    override fun onCreate() {
        super.onCreate()
        // Install the crash recorder before anything else runs.
        CrashRecorder.install(this)
        NotificationChannels.ensure(this)
        // This must follow super.onCreate(), where Hilt injects this lateinit field.
        pushSessionObserver.start(appScope)
    }
}
