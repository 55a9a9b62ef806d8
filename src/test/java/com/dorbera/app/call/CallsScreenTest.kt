package com.dorbera.app.call

import android.app.NotificationManager
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Call
import com.dorbera.stubserver.Seed
import java.io.File
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** Home's Calls tab (recent calls, voicemail) and the call settings section with its test ring. */
class CallsScreenTest : AppTest() {

    private fun openCallsTab() {
        signIn()
        openTab("Calls")
        waitForText("Recent")
    }

    @Test
    fun voicemailPlaysAndIsMarkedRead() {
        val vmId = server.leaveVoicemail(Seed.GEORGE, Seed.MAIN_LINE, "The boiler is making noises again.", 2)
        val recording = synchronized(server.state) { server.state.calls.getValue(server.state.voicemails.getValue(vmId).callId).recordings.single() }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2_000, 0) }
        openCallsTab()
        onScreen("Voicemail").performClick()
        waitForText("The boiler is making noises again.")
        waitForText("(415) 555-0162")
        // The newest voicemail comes first.
        compose.onAllNodesWithContentDescription("Play").onFirst().performClick()
        waitFor { compose.onAllNodes(hasContentDescription("Stop")).fetchSemanticsNodes().isNotEmpty() }
        val file = File(appContext.cacheDir, "vm/${recording.id}")
        assertArrayEquals(recording.bytes, file.readBytes())
        waitFor { synchronized(server.state) { server.state.voicemails.getValue(vmId).status } == "read" }
        // The clip plays to its end, then the row offers Play again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { compose.onAllNodes(hasContentDescription("Stop")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun callSettingsRowsAndTestRing() {
        signIn()
        openTab("Settings")
        waitForText("Notifications are on")
        waitForText("Full-screen calls")
        waitForText("Battery optimization may delay incoming calls")
        val app = appContext as android.app.Application
        compose.onAllNodesWithText("Turn on")[0].performScrollTo().performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, shadowOf(app).nextStartedActivity.action)
        compose.onAllNodesWithText("Turn on")[1].performScrollTo().performClick()
        val request = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.action)
        assertEquals("package:com.dorbera.app", request.dataString)
        // Changed in system settings: read again when the screen resumes.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations("com.dorbera.app", true)
        val notificationManager = shadowOf(app.getSystemService(NotificationManager::class.java))
        notificationManager.setNotificationsEnabled(false)
        val scenario = (compose.activityRule as ActivityScenarioRule<*>).scenario
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForText("Allowed to run in the background")
        waitForText("Notifications are off")
        compose.onAllNodesWithText("Turn on")[0].performScrollTo().performClick()
        val notificationSettings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notificationSettings.action)
        assertEquals("com.dorbera.app", notificationSettings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        notificationManager.setNotificationsEnabled(true)

        compose.onNodeWithText("Test incoming call").performScrollTo().performClick()
        val coordinator = appCoordinator()
        val ringing = coordinator.state.value as CallState.IncomingRinging
        assertTrue(ringing.callId.startsWith("test-"))
        val ring = notificationsOn(CallNotifications.CHANNEL_INCOMING).single()
        openCallScreen(savedIntent(ring.action("Answer").actionIntent))
        // A test call connects without the server.
        waitFor { coordinator.state.value is CallState.Active }
        compose.onNodeWithContentDescription("End call").performClick()
        waitForText("Call ended")
    }
}
