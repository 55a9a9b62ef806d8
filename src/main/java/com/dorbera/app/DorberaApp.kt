package com.dorbera.app

import com.dorbera.app.diagnostics.CrashRecorder
import com.dorbera.app.push.NotificationChannels
import com.dorbera.app.push.PushSessionObserver
import com.dorbera.stubs.keystore.AndroidKeyStoreStandIn
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@HiltAndroidApp
class DorberaApp : Hilt_DorberaApp() {
    /**
     * SupervisorJob keeps one failed child from cancelling the rest. This scope is never
     * cancelled.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Inject lateinit var pushSessionObserver: PushSessionObserver

    override fun onCreate() {
        // Install the crash recorder before anything else runs, injection in super.onCreate
        // included.
        CrashRecorder.install(this)
        // Where the platform has no Android Keystore (Robolectric), the token store's keys need a
        // stand-in before injection builds the session. A no-op on a device.
        AndroidKeyStoreStandIn.installIfMissing()
        super.onCreate()
        // Channels exist before the push observer starts.
        NotificationChannels.ensure(this)
        pushSessionObserver.start(appScope)
    }
}
