package com.dorbera.app.call

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.dorbera.app.push.DorberaMessagingService
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Seed
import com.dorbera.stubserver.StubServer
import com.dorbera.app.ui.call.CallActivity
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Test helpers for the call and push jobs: the app's own entry points, reached as the system reaches them. */
val appContext: Context get() = ApplicationProvider.getApplicationContext()

/** The app's CallCoordinator singleton, injected into a receiver as the system would do it. */
fun appCoordinator(): CallCoordinator = CallActionReceiver().also { it.onReceive(appContext, Intent()) }.coordinator

/** Hands an FCM data message to the app's messaging service. */
fun deliverPush(data: Map<String, String>) {
    val service = Robolectric.buildService(DorberaMessagingService::class.java).create().get()
    val builder = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data)
    service.onMessageReceived(builder.build())
    service.onDestroy()
}

private val onScreen = SemanticsMatcher("on screen") { it.boundsInRoot.left >= 0 && it.boundsInRoot.width > 0 }

/** The on-screen node with [label] (the closed drawer holds off-screen or unplaced twins). */
fun AppTest.onScreen(label: String) = compose.onAllNodes(hasText(label) and onScreen).onFirst()

/** Waits for Home's bottom tab [label] (there once the workspace has loaded) and opens it. */
fun AppTest.openTab(label: String) {
    waitFor { compose.onAllNodes(hasText(label) and onScreen).fetchSemanticsNodes().isNotEmpty() }
    onScreen(label).performClick()
}

/** Posted notifications (tag, id, notification). */
fun notifications(): List<Notification> = shadowOf(appContext.getSystemService(NotificationManager::class.java)).allNotifications

fun notificationsOn(channel: String) = notifications().filter { it.channelId == channel }

/** Opens the call screen with [intent], or as the app asked for it (waiting for its start request). */
fun AppTest.openCallScreen(intent: Intent? = null): ActivityController<CallActivity> {
    val app = appContext as android.app.Application
    val started = intent ?: run {
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == CallActivity::class.java.name }
        shadowOf(app).nextStartedActivity
    }
    return Robolectric.buildActivity(CallActivity::class.java, started).setup()
}

fun Notification.action(title: String): Notification.Action = actions.first { it.title.toString() == title }

/** Pushes the server sent to [userId]'s devices of [kind], newest last. */
fun StubServer.pushesTo(userId: String, kind: String) = pushes.filter { it.userId == userId && it.data["kind"] == kind }.map { it.data }

/** Whether the server holds a push token for a live session of [userId]. */
fun StubServer.hasPushToken(userId: String) = synchronized(state) { state.sessions.values.any { it.userId == userId && it.pushToken != null && state.isLive(it) } }

fun savedIntent(pending: android.app.PendingIntent): Intent = shadowOf(pending).savedIntent

/** Taps [posted]: its intent reaches the running MainActivity (singleTask) as a new intent. */
fun AppTest.tapNotification(posted: Notification) {
    val launch = compose.activity.intent
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, savedIntent(posted.contentIntent))
    compose.activity.intent = launch // the test rule finds its activity by the launch intent
}

/** While alice is signed in, a customer of her second workspace texts [text]; its notification is tapped and the thread opens there. */
fun AppTest.tapSecondWorkspaceText(text: String) {
    waitFor { server.hasPushToken("usr_alice") }
    server.receiveMessage(Seed.SECOND_CUSTOMER, Seed.SECOND_LINE, text)
    deliverPush(server.pushesTo("usr_alice", "new_inbound").last())
    tapNotification(notificationsOn("new_inbound_v2").single())
    waitForText(text)
}
