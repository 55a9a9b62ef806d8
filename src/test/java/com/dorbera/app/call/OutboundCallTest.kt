/*
 * Places an outbound call from Home's keypad and drives it through the in-call screen against the
 * server replacement, and covers the refused microphone, a number the server rejects and a callee
 * leg that fails before answering. Each test signs in, dials with `key` and `openKeypadAndDial`,
 * and then waits on three views of one call together: the coordinator's `CallState`, the server's
 * call status read by call id, and the LiveKit room and Telecom call the app created. The call id
 * is taken from the coordinator's state, so the state must be `Active` or `Dialing` before it is
 * read.
 */
package com.dorbera.app.call

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.telecom.DisconnectCause
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.core.telecom.CallsManager
import com.dorbera.app.testing.AppTest
import com.dorbera.app.ui.call.CallActivity
import com.dorbera.stubserver.Seed
import io.livekit.android.LiveKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Placing a call from the dialpad and the in-call screen's controls, against the server replacement. */
class OutboundCallTest : AppTest() {

    /**
     * Requires a click action, so only clickable keys are matched and not other text showing the
     * same digit; the in-call keypad uses the same matcher.
     */
    private fun key(digit: Char) = compose.onNode(hasText(digit.toString()) and hasClickAction())

    /**
     * The wait for the Main line label makes sure the line is chosen before dialing, which is why
     * the call screen later reads "via Main line".
     */
    private fun openKeypadAndDial(number: String) {
        signIn()
        openTab("Keypad")
        waitForText("Main line · (415) 555-0100")
        // Long-pressing 0 types the "+", which the next line strips from the number, matching how
        // the Service-line dial below enters `Seed.DANA`.
        key('0').performTouchInput { longClick() }
        number.removePrefix("+").forEach { key(it).performClick() }
        compose.onNodeWithContentDescription("Call").performClick()
    }

    @Test
    fun dialpadPlacesCallAndInCallScreenControlsIt() {
        openKeypadAndDial(Seed.DANA)
        val app = appContext as Application
        val screen = openCallScreen()
        // The user left Home's keypad for the call screen.
        onScreen("Inbox").performClick()
        waitForText("(415) 555-0123")
        waitForText("via Main line")
        val coordinator = appCoordinator()
        // Muted while still dialing; the mute holds once the call connects.
        compose.onNodeWithContentDescription("Mute").performClick()
        // The far end answers after ringing (server replacement), found by polling the call.
        waitFor(10_000) { coordinator.state.value is CallState.Active }
        // The call id is read only after `Active` is reached, because the cast throws for any
        // other state.
        val callId = (coordinator.state.value as CallState.Active).callId
        assertEquals("in_progress", server.callStatus(callId))
        // `!!` fails the test at once if no room was created for the call.
        val room = LiveKit.lastCreated!!
        assertTrue(room.isConnected && (coordinator.state.value as CallState.Active).muted)
        waitFor { !room.localParticipant.isMicrophoneEnabled }
        waitForText("Unmute")

        // The ongoing-call service was started; run it as the system would.
        val serviceIntent = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == CallForegroundService::class.java.name }
        val service = Robolectric.buildService(CallForegroundService::class.java, serviceIntent).create().startCommand(0, 1).get()
        val ongoing = shadowOf(service).lastForegroundNotification
        assertEquals(CallNotifications.CHANNEL_ONGOING, ongoing.channelId)
        // "android.text" is the notification's main text extra, which must hold the callee's
        // formatted number.
        assertEquals("(415) 555-0123", ongoing.extras.getCharSequence("android.text").toString())

        compose.onNodeWithContentDescription("Hold").performClick()
        waitFor { server.callStatus(callId) == "on_hold" }
        waitForText("Resume")
        val telecomCall = CallsManager.lastCall!!
        // While on hold the Telecom call must report itself inactive; resuming must make it active
        // again alongside the server's "in_progress".
        waitFor { !telecomCall.active.value }
        compose.onNodeWithContentDescription("Resume").performClick()
        waitFor { server.callStatus(callId) == "in_progress" && telecomCall.active.value }
        // Resuming keeps the mute.
        assertFalse(room.localParticipant.isMicrophoneEnabled)

        compose.onNodeWithContentDescription("Speaker").performClick()
        // The safe cast lets the wait keep polling, rather than throw, if the state is briefly not
        // `Active`.
        waitFor { (coordinator.state.value as? CallState.Active)?.speaker == true }

        compose.onNodeWithContentDescription("Keypad").performClick()
        compose.onNode(hasText("5") and hasClickAction()).performClick()
        compose.onNode(hasText("#") and hasClickAction()).performClick()
        // List equality checks the order too: the "5" key first, then "#", each paired with the
        // code the room published.
        waitFor { room.localParticipant.publishedDtmf == listOf(5 to "5", 11 to "#") }

        compose.onNodeWithContentDescription("End call").performClick()
        waitForText("Call ended")
        waitFor { server.callStatus(callId) == "completed" }
        // The wait ends once the call screen's activity is finishing after the hangup.
        waitFor { screen.get().isFinishing }
        assertEquals(CallState.Idle, coordinator.state.value)
        // `LOCAL` is expected because this side ended the call.
        waitFor { telecomCall.disconnectCause?.code == DisconnectCause.LOCAL }
        assertFalse(room.isConnected)
        assertTrue(room.isReleased)
        assertEquals(CallForegroundService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }

    @Test
    fun microphonePermissionRefusedNumberAndFailedLegFromTheOtherLine() {
        val app = appContext as Application
        // Denying first makes the Call press in `openKeypadAndDial` ask for the microphone instead
        // of dialing.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        openKeypadAndDial("+1415")
        // The microphone is asked for first; once allowed, the dial goes ahead.
        fun answerPermission(result: Int) {
            // Takes the latest permission request, checks that it asked for the microphone alone,
            // and hands the given result back to the activity.
            val request = shadowOf(compose.activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
            compose.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        }
        // Granted in the shadow before answering, so any check made after the result also sees the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        answerPermission(PackageManager.PERMISSION_GRANTED)
        val coordinator = appCoordinator()
        // The server refuses the number: its message is shown, the dialpad stays.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Enter the number in international form, like +14155550123.", ShadowToast.getTextOfLatestToast())
        waitFor { coordinator.state.value == CallState.Ended("", EndReason.FAILED) }
        // Drains the started activities and requires that none was the call screen, since the
        // refused number must leave the user on the dialpad.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == CallActivity::class.java.name })

        // Asked again and refused: a snackbar says why, nothing is dialed.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        // The button is back once the dialpad has seen the failed call end.
        waitFor { compose.onAllNodesWithContentDescription("Call").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Call").performClick()
        // This time the request is answered with a refusal, so the coordinator must keep its
        // earlier ended state and nothing is dialed.
        answerPermission(PackageManager.PERMISSION_DENIED)
        waitForText("Microphone access is needed to make calls.")
        assertEquals(CallState.Ended("", EndReason.FAILED), coordinator.state.value)
        // Waits for the snackbar to go away before the next dial.
        waitFor { compose.onAllNodesWithText("Microphone access is needed to make calls.").fetchSemanticsNodes().isEmpty() }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)

        // From the Service line, the callee's leg fails before answering: the poll ends the call as failed.
        compose.onNodeWithText("Main line · (415) 555-0100").performClick()
        onScreen("Service line").performClick()
        waitForText("Service line · (415) 555-0111")
        // Long-pressing Delete clears the "1415" typed earlier, so only Dana's number is dialed.
        compose.onNodeWithContentDescription("Delete").performTouchInput { longClick() }
        Seed.DANA.forEach { if (it == '+') key('0').performTouchInput { longClick() } else key(it).performClick() }
        compose.onNodeWithContentDescription("Call").performClick()
        // The hangup has to come while the call is still `Dialing`, so the leg fails before any
        // answer.
        waitFor { coordinator.state.value is CallState.Dialing }
        val callId = (coordinator.state.value as CallState.Dialing).callId
        server.remoteHangup(callId)
        openCallScreen()
        waitForText("via Service line")
        waitForText("Call failed")
        assertEquals(CallState.Ended(callId, EndReason.FAILED), coordinator.state.value)
        waitFor { !LiveKit.lastCreated!!.isConnected }
        // The server records the unanswered leg as "canceled" while the app shows it as failed.
        assertEquals("canceled", server.callStatus(callId))
    }
}
