package com.dorbera.app.call

import android.Manifest
import android.content.pm.PackageManager
import android.telecom.DisconnectCause
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.core.telecom.CallsManager
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Seed
import io.livekit.android.LiveKit
import java.lang.reflect.Proxy
import kotlinx.coroutines.cancel
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.test.TestScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** An incoming-call push: ringing, answer / decline from the notification or the screen, cancel, timeout. */
class IncomingCallTest : AppTest() {

    private fun signedInWithPushToken() {
        signIn()
        openTab("Inbox")
        waitFor { server.hasPushToken("usr_alice") }
    }

    private fun ringing() = notificationsOn(CallNotifications.CHANNEL_INCOMING)

    @Test
    fun pushRingsThenDeclineFromNotificationAndAnswerFromScreen() {
        signedInWithPushToken()
        val coordinator = appCoordinator()
        val first = server.ringIncomingCall(Seed.DANA, Seed.MAIN_LINE)
        deliverPush(first)
        assertEquals(CallState.IncomingRinging(first["call_id"]!!, Seed.ORG_ID, Seed.DANA, Seed.MAIN_LINE), coordinator.state.value)
        val ring = ringing().single()
        assertEquals("Incoming call", ring.extras.getCharSequence("android.title").toString())
        assertEquals("(415) 555-0123", ring.extras.getCharSequence("android.text").toString())
        assertTrue(ring.fullScreenIntent != null)
        assertEquals(listOf("Decline", "Answer"), ring.actions.map { it.title.toString() })
        waitFor { CallsManager.lastCall?.attributes?.direction == androidx.core.telecom.CallAttributesCompat.DIRECTION_INCOMING }

        // Decline from the notification: the call ends locally, nothing reaches the server.
        ring.action("Decline").actionIntent.send()
        waitFor { coordinator.state.value == CallState.Ended(first["call_id"]!!, EndReason.DECLINED) }
        waitFor { ringing().isEmpty() }
        waitFor { CallsManager.lastCall?.disconnectCause?.code == DisconnectCause.LOCAL }
        assertEquals("ringing", server.callStatus(first["call_id"]!!))

        // A second call rings; its full-screen intent opens the call screen, where the user answers.
        val second = server.ringIncomingCall(Seed.ELI, Seed.MAIN_LINE)
        deliverPush(second)
        val callId = second["call_id"]!!
        // A third caller while this one rings gets no ringing notification and does not take the call's place.
        deliverPush(server.ringIncomingCall(Seed.GEORGE, Seed.SERVICE_LINE))
        assertEquals(1, ringing().size)
        assertEquals(callId, (coordinator.state.value as CallState.IncomingRinging).callId)
        val screen = openCallScreen(savedIntent(ringing().single().fullScreenIntent))
        waitForText("Incoming call on Main line")
        // Answering asks for the microphone first.
        val app = appContext as android.app.Application
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        compose.onNodeWithContentDescription("Answer").performClick()
        assertTrue(coordinator.state.value is CallState.IncomingRinging)
        val request = shadowOf(screen.get()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { coordinator.state.value is CallState.Active }
        assertEquals("in_progress", server.callStatus(callId))
        assertTrue(ringing().isEmpty())
        val room = LiveKit.lastCreated!!
        assertTrue(room.isConnected && room.localParticipant.isMicrophoneEnabled)
        // The ongoing-call service is labelled with this caller throughout.
        val labels = generateSequence { shadowOf(app).nextStartedService }.map { it.getStringExtra("display_name") }.toList()
        assertTrue(labels.isNotEmpty() && labels.all { it == Seed.ELI })

        // The caller hangs up: the phone leg leaves the room.
        room.remoteJoin("sip-caller")
        room.remoteLeave("sip-caller")
        waitForText("The other person hung up")
        waitFor { server.callStatus(callId) == "completed" }
        waitFor { screen.get().isFinishing }
        waitFor { CallsManager.lastCall?.disconnectCause?.code == DisconnectCause.REMOTE }
    }

    @Test
    fun answeredElsewhereByPushOr409AndCallerGivingUpIsMissed() {
        signedInWithPushToken()
        val coordinator = appCoordinator()

        // Another member answers first and the server's cancel push arrives.
        val a = server.ringIncomingCall(Seed.DANA, Seed.MAIN_LINE)
        deliverPush(a)
        server.answerElsewhere(a["call_id"]!!, Seed.TWO_FACTOR_EMAIL)
        deliverPush(server.pushesTo("usr_alice", "call_cancel").last())
        assertEquals(CallState.Ended(a["call_id"]!!, EndReason.ANSWERED_ELSEWHERE), coordinator.state.value)
        assertTrue(ringing().isEmpty())

        // Answered elsewhere before the cancel push came: answering gets 409.
        val b = server.ringIncomingCall(Seed.DANA, Seed.MAIN_LINE)
        deliverPush(b)
        server.answerElsewhere(b["call_id"]!!, Seed.TWO_FACTOR_EMAIL)
        openCallScreen(savedIntent(ringing().single().action("Answer").actionIntent))
        waitForText("Answered on another device")
        assertEquals(CallState.Ended(b["call_id"]!!, EndReason.ANSWERED_ELSEWHERE), coordinator.state.value)

        // Neither call answered elsewhere left a missed-call notice.
        assertTrue(notificationsOn("missed_call_v2").isEmpty())

        // The caller gives up while ringing: the cancel push ends it as missed, with a missed-call notice.
        val c = server.ringIncomingCall(Seed.GEORGE, Seed.MAIN_LINE)
        deliverPush(c)
        // A cancel for another call leaves this one ringing.
        deliverPush(mapOf("kind" to "call_cancel", "call_id" to a["call_id"]!!, "reason" to "missed"))
        assertTrue(coordinator.state.value is CallState.IncomingRinging)
        server.remoteHangup(c["call_id"]!!)
        deliverPush(server.pushesTo("usr_alice", "call_cancel").last())
        assertEquals(CallState.Ended(c["call_id"]!!, EndReason.MISSED), coordinator.state.value)
        waitFor { ringing().isEmpty() }
        fun missed() = notificationsOn("missed_call_v2").filter { it.extras.getCharSequence("android.title").toString() == "Missed call" }
        waitFor { missed().size == 1 }
        val missed = missed().single()
        assertEquals("(415) 555-0162", missed.extras.getCharSequence("android.text").toString())
    }

    @Test
    fun unansweredCallRingsOutAsMissedAndStaleOrBusyPushesAreDropped() {
        // The coordinator on a virtual clock, so the 45 s ring window passes at once.
        val scheduler = TestCoroutineScheduler()
        val scope = TestScope(StandardTestDispatcher(scheduler))
        val noServer = Proxy.newProxyInstance(CallApi::class.java.classLoader, arrayOf(CallApi::class.java)) { _, _, _ -> error("no server") } as CallApi
        val ctx = appContext
        val coordinator = CallCoordinator(
            noServer, DefaultLiveKitCallSession(ctx, scope), TelecomCallController(ctx, scope), CallNotifications(ctx), ctx, scope,
            compose.activity.inboxSync,
        )
        fun push(id: String, sentAt: Long = System.currentTimeMillis() / 1000) =
            coordinator.onIncomingCall(IncomingCall(id, Seed.ORG_ID, Seed.DANA, Seed.MAIN_LINE, "", sentAt)).also { scheduler.runCurrent() }
        fun advance(seconds: Long) { scheduler.advanceTimeBy(seconds * 1000); scheduler.runCurrent() }

        assertTrue(push("call_a"))
        advance(10)
        coordinator.decline()
        advance(10)
        assertTrue(push("call_b"))
        // A second push while one rings is dropped.
        assertFalse(push("call_busy"))
        // call_a's timer fires at 45 s and must leave call_b ringing.
        advance(30)
        assertEquals("call_b", (coordinator.state.value as CallState.IncomingRinging).callId)
        advance(16)
        assertEquals(CallState.Ended("call_b", EndReason.MISSED), coordinator.state.value)
        assertEquals(DisconnectCause.MISSED, CallsManager.lastCall?.disconnectCause?.code)
        assertEquals("(415) 555-0123", notificationsOn("missed_call_v2").single().extras.getCharSequence("android.text").toString())

        // A push sent more than 45 s ago does not ring.
        coordinator.finish()
        assertFalse(push("call_stale", System.currentTimeMillis() / 1000 - 60))
        assertEquals(CallState.Idle, coordinator.state.value)

        // A test ring answered at once (no server round trip) stops ringing too.
        coordinator.testRing()
        scheduler.runCurrent()
        assertEquals(1, notificationsOn(CallNotifications.CHANNEL_INCOMING).size)
        coordinator.answer()
        scheduler.runCurrent()
        assertTrue(coordinator.state.value is CallState.Active)
        assertTrue(notificationsOn(CallNotifications.CHANNEL_INCOMING).isEmpty())
        scope.cancel()
    }
}
