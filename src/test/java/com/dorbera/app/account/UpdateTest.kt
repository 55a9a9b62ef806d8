/*
 * Exercises self-update against the stub server: the forced-update gate shown when the server
 * raises its minimum build code, the update banner with download and a failed install, and the
 * manual check in Settings, which downloads on its own over wifi. Robolectric's package installer
 * shadow records the session the app commits, and installerAnswers plays the installer's reply by
 * firing the app's own status PendingIntent. An @After hook restores the minimum code and the
 * seeded release, because tests change both.
 */
package com.dorbera.app.account

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.dorbera.app.testing.AppTest
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Self-update: the forced-update gate, the update banner, and Settings > About's check. */
class UpdateTest : AppTest() {

    private val installer get() = app.packageManager.packageInstaller
    /**
     * The app writes the download here, and tests compare it byte for byte with the release the
     * server publishes.
     */
    private fun downloadedApk() = File(app.cacheDir, "updates/dorbera-update.apk")
    /**
     * Build 21, version 1.0.19 and these notes are the strings the banner tests wait for.
     */
    private fun seededRelease() = server.publishRelease(21, "1.0.19", "Faster inbox sync and clearer call controls.")

    @After
    fun resetServer() {
        server.minAppCode = null
        seededRelease()
    }

    /** The package installer answers the committed session with [status], as it does through the app's status intent. */
    private fun installerAnswers(status: Int, extras: Intent.() -> Unit = {}) {
        // single() fails unless the app has committed exactly one install session.
        val sessionId = installer.mySessions.single().sessionId
        // FLAG_NO_CREATE returns only a PendingIntent the app already made with this session id as
        // request code and this action and package, so the !! fails if the app never registered
        // one.
        val pending = PendingIntent.getBroadcast(
            app, sessionId, Intent("${app.packageName}.UPDATE_INSTALL_STATUS").setPackage(app.packageName),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE,
        )!!
        // The extras are a fill-in intent, which is applied only because the PendingIntent is
        // mutable; this is how the status reaches the app's receiver.
        pending.send(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).apply(extras))
        // Running the looper with zero delay lets the broadcast reach the app before the next
        // assertion.
        idleFor(java.time.Duration.ZERO)
    }

    @Test
    fun forcedUpdateGateDownloadsAndInstallsTheNewBuild() {
        signInAsOwner()
        // The server now asks for a newer build: the next request the app makes carries that.
        server.minAppCode = 21
        // Any request will do; the notifications call is simply the next one the app makes.
        compose.onNodeWithContentDescription("Notifications").performClick()
        waitForText("Update required")
        compose.onNodeWithText("Update now").performClick()
        waitForText("Install update")
        // Compares the stored file with the server's release bytes, so a partial or wrong download
        // fails here.
        assertArrayEquals(synchronized(server.state) { server.state.release.apk }, downloadedApk().readBytes())
        compose.onNodeWithText("Install update").performClick()
        waitFor { installer.mySessions.size == 1 }
        // The installer asks the user to confirm: the app opens its confirmation screen.
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        installerAnswers(PackageInstaller.STATUS_PENDING_USER_ACTION) { putExtra(Intent.EXTRA_INTENT, confirm) }
        // On STATUS_PENDING_USER_ACTION the app must start the confirmation intent it was given.
        assertEquals(confirm.action, shadowOf(app).nextStartedActivity.action)
        // Signed in, but the gate stays: Home never shows.
        assertFalse(shows("Main line"))
        waitForText("Update required")
    }

    @Test
    fun bannerOffersTheUpdateDownloadsItAndReportsAFailedInstall() {
        // No sign-in happens first: the banner already appears on the sign-in screen.
        waitForText("Version 1.0.19 is available")
        waitForText("Faster inbox sync and clearer call controls.")
        compose.onNodeWithText("Update").performClick()
        waitForText("The update is ready to install.")
        compose.onNodeWithText("Install").performClick()
        waitFor { installer.mySessions.size == 1 }
        installerAnswers(PackageInstaller.STATUS_FAILURE) { putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "Not enough storage") }
        waitForText("Not enough storage")
        waitForText("Retry")
    }

    @Test
    fun aboutChecksForUpdatesAndAnUnmeteredNetworkDownloadsByItself() {
        signInAsOwner()
        openTab("Settings")
        waitForText("Version 1.0.19 is available")
        // Republishing build 20 makes the server's latest release no newer than the app, so the
        // check reports it is up to date and the old notes go away.
        server.publishRelease(20, "1.0.18", null)
        compose.onNodeWithText("Version").performScrollTo().performClick()
        waitForText("You're up to date")
        waitFor { !shows("Faster inbox sync and clearer call controls.") }

        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // A connected TYPE_WIFI network counts as unmetered, which is what allows the download to
        // start without a tap.
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
        )
        server.publishRelease(22, "1.0.20", "Voicemail transcripts.")
        compose.onNodeWithText("Version").performScrollTo().performClick()
        // On wifi the new build is fetched without a tap.
        waitForText("The update is ready to install.")
        assertArrayEquals(synchronized(server.state) { server.state.release.apk }, downloadedApk().readBytes())
        // Leaving the app (no call on, installs allowed) hands the update to the installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        (compose.activityRule as ActivityScenarioRule<*>).scenario.moveToState(Lifecycle.State.CREATED)
        waitFor { installer.mySessions.size == 1 }
    }
}
