/*
 * Covers Home's Calls tab and the call settings section through Compose, and checks effects
 * through Robolectric shadows and the stub server's state. Tests that add server rows do so under
 * synchronized(server.state) and remove them in finally. The app's CallCoordinator, obtained
 * through appCoordinator, is polled for call states after the screen acts. Shadows of MediaPlayer,
 * PowerManager, NotificationManager and the application's started-activity and started-service
 * queues stand in for system effects. The settings test then uses the test-ring button to run a
 * full incoming-call cycle that needs no server.
 */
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** Home's Calls tab (recent calls, voicemail) and the call settings section with its test ring. */
class CallsScreenTest : AppTest() {

    /**
     * The "Recent" header marks the Calls tab as loaded.
     */
    private fun openCallsTab() {
        signIn()
        openTab("Calls")
        waitForText("Recent")
    }

    @Test
    fun recentCallsPageAndCallBack() {
        // 55 older calls, so the list spans two pages of 50.
        val added = synchronized(server.state) {
            (0 until 55).map { i ->
                Call("call_old_$i", Seed.ORG_ID, "thr_none", "outbound", Seed.MAIN_LINE, "+1415555${2000 + i}",
                    Instant.now().minus(Duration.ofDays(3L + i)), "room_old", "usr_alice").apply {
                    // Call i started 3 + i days ago, was answered 5 s later and ended at 130 s, so
                    // each shows a 125 s duration, "2:05". For i = 0 the row reads "3d · 2:05".
                    status = "completed"; legStatus = "completed"; answeredAt = at.plusSeconds(5); endedAt = at.plusSeconds(130)
                }.also { server.state.calls[it.id] = it }
            }
        }
        // Added calls are removed in finally even when an assertion fails.
        try {
            openCallsTab()
            // The newest call is Fatima's unanswered one: a missed call.
            waitForText("(415) 555-0178")
            // (415) 555-2000 is the added call with i = 0, the newest of the added ones, so it is
            // on the first page.
            waitForText("(415) 555-2000")
            compose.onNode(hasText("(415) 555-0178") and hasText("Missed · ", substring = true)).assertExists()
            // Answered calls show when and how long.
            compose.onNode(hasText("(415) 555-2000") and hasText("3d · 2:05")).assertExists()
            // The calls list is the only node with a scroll-to-index action.
            val list = compose.onNode(hasScrollToIndexAction())
            // rowCount counts the rows loaded so far, so it grows as each page arrives.
            fun rows() = list.fetchSemanticsNode().config[SemanticsProperties.CollectionInfo].rowCount
            // Only the first page of 50 is loaded at the start.
            assertEquals(50, rows())
            // Near the end of the first page the next one loads.
            list.performScrollToIndex(49)
            waitFor { rows() > 50 }
            // The last loaded row, 555-2054 (i = 54), is the oldest added call, 57 days ago.
            list.performScrollToIndex(rows() - 1)
            waitForText("(415) 555-2054")

            // Call back Fatima from the line she called.
            list.performScrollToIndex(0)
            // This matches the Call button whose parent row holds Fatima's number, so other rows'
            // buttons are not picked.
            compose.onNode(hasContentDescription("Call") and hasParent(hasText("(415) 555-0178"))).performClick()
            // With no intent, this waits for the app's own request to start CallActivity and opens
            // that.
            openCallScreen()
            val coordinator = appCoordinator()
            waitFor { coordinator.state.value is CallState.Dialing }
            assertEquals(Seed.FATIMA, (coordinator.state.value as CallState.Dialing).to)
            // The line is set to the one Fatima called and not to the main line.
            assertEquals(Seed.SERVICE_LINE, coordinator.line.value)
            waitForText("via Service line")
            // Hanging up leaves the coordinator free for later steps.
            coordinator.hangup()
        } finally {
            // Removing the added calls gives later tests the seeded list again.
            synchronized(server.state) { added.forEach { server.state.calls.remove(it.id) } }
        }
    }

    @Test
    fun voicemailPlaysAndIsMarkedRead() {
        val vmId = server.leaveVoicemail(Seed.GEORGE, Seed.MAIN_LINE, "The boiler is making noises again.", 2)
        // The recording is reached through the voicemail's callId in the server's calls.
        val recording = synchronized(server.state) { server.state.calls.getValue(server.state.voicemails.getValue(vmId).callId).recordings.single() }
        // Every MediaPlayer reports a 2,000 ms clip, so idling the looper 3 s later plays it to
        // its end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2_000, 0) }
        openCallsTab()
        onScreen("Voicemail").performClick()
        waitForText("The boiler is making noises again.")
        waitForText("(415) 555-0162")
        // The newest voicemail comes first.
        compose.onAllNodesWithContentDescription("Play").onFirst().performClick()
        waitFor { compose.onAllNodes(hasContentDescription("Stop")).fetchSemanticsNodes().isNotEmpty() }
        // The app caches the download at cacheDir/vm/<recording id>, and its bytes must equal the
        // server's.
        val file = File(appContext.cacheDir, "vm/${recording.id}")
        assertArrayEquals(recording.bytes, file.readBytes())
        // Playing the voicemail marks it read on the server.
        waitFor { synchronized(server.state) { server.state.voicemails.getValue(vmId).status } == "read" }
        // The clip plays to its end, then the row offers Play again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { compose.onAllNodes(hasContentDescription("Stop")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun callSettingsRowsAndTestRing() {
        signIn()
        openTab("Settings")
        // These are the starting rows under Robolectric's defaults for notifications, full-screen
        // intents and battery optimization.
        waitForText("Notifications are on")
        waitForText("Full-screen calls")
        waitForText("Battery optimization may delay incoming calls")
        val app = appContext as android.app.Application
        // Button 0 belongs to the full-screen calls row and button 1 to the battery row.
        compose.onAllNodesWithText("Turn on")[0].performScrollTo().performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, shadowOf(app).nextStartedActivity.action)
        compose.onAllNodesWithText("Turn on")[1].performScrollTo().performClick()
        val request = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.action)
        // The battery request targets the app's own package URI.
        assertEquals("package:com.dorbera.app", request.dataString)
        // Changed in system settings: read again when the screen resumes.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations("com.dorbera.app", true)
        val notificationManager = shadowOf(app.getSystemService(NotificationManager::class.java))
        notificationManager.setNotificationsEnabled(false)
        // Stopping and resuming the activity triggers the re-read on resume.
        val scenario = (compose.activityRule as ActivityScenarioRule<*>).scenario
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForText("Allowed to run in the background")
        waitForText("Notifications are off")
        // With notifications now off, the first "Turn on" opens the app's notification settings.
        compose.onAllNodesWithText("Turn on")[0].performScrollTo().performClick()
        val notificationSettings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notificationSettings.action)
        assertEquals("com.dorbera.app", notificationSettings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // Notifications are enabled again so the test ring can post its notification.
        notificationManager.setNotificationsEnabled(true)

        val coordinator = appCoordinator()
        // Taps the test ring, checks for a "test-" call id in IncomingRinging, and returns the one
        // notification on the incoming channel.
        fun testRing(): android.app.Notification {
            compose.onNodeWithText("Test incoming call").performScrollTo().performClick()
            assertTrue((coordinator.state.value as CallState.IncomingRinging).callId.startsWith("test-"))
            return notificationsOn(CallNotifications.CHANNEL_INCOMING).single()
        }
        // Declined on the call screen.
        val screen = openCallScreen(savedIntent(testRing().contentIntent))
        compose.onNodeWithContentDescription("Decline").performClick()
        waitForText("Call declined")
        waitFor { screen.get().isFinishing }
        // The finished activity is torn down before the next call screen is built.
        screen.pause().stop().destroy()
        assertEquals(CallState.Idle, coordinator.state.value)

        // Answered from the notification: a test call connects without the server; hung up from the ongoing notification.
        openCallScreen(savedIntent(testRing().action("Answer").actionIntent))
        waitFor { coordinator.state.value is CallState.Active }
        // Answered, it stops ringing.
        waitFor { notificationsOn(CallNotifications.CHANNEL_INCOMING).isEmpty() }
        // Drains the started-service queue and keeps the newest intent, the ongoing-call service.
        // last() throws if no service was started.
        val serviceIntent = generateSequence { shadowOf(app).nextStartedService }.last()
        // Creating and starting the service makes it post its foreground notification with Hang
        // up.
        val service = Robolectric.buildService(CallForegroundService::class.java, serviceIntent).create().startCommand(0, 1).get()
        shadowOf(service).lastForegroundNotification.action("Hang up").actionIntent.send()
        waitForText("Call ended")
        // The coordinator may still show Ended with HUNG_UP_LOCAL or may already have returned to
        // Idle, so both are accepted.
        assertTrue(coordinator.state.value.let { it == CallState.Idle || it is CallState.Ended && it.reason == EndReason.HUNG_UP_LOCAL })
    }
}
