/*
 * Exercises the app's push handling under Robolectric. Shared helpers hand pushes to the messaging
 * service as data maps, and each test checks the notifications posted, what a tap or inline reply
 * does, and what the server replacement records. Tests that need a session sign in first and wait
 * until the server holds the device's push token. The token from Firebase is compared with the one
 * on the user's live session to follow it across a token change, sign-out and sign-in. Pushes
 * taken from the server's own outgoing records are used where the real payload matters, and
 * hand-built maps where a field is dropped or changed on purpose.
 */
package com.dorbera.app.push

import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performClick
import com.dorbera.app.account.signOutFromSettings
import com.dorbera.app.call.appContext
import com.dorbera.app.call.deliverPush
import com.dorbera.app.call.hasPushToken
import com.dorbera.app.call.notifications
import com.dorbera.app.call.notificationsOn
import com.dorbera.app.call.openTab
import com.dorbera.app.call.pushesTo
import com.dorbera.app.call.savedIntent
import com.dorbera.app.call.tapNotification
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Message
import com.dorbera.stubserver.Seed
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Pushes through the app's messaging service: notifications, tap, inline reply, support chat, logout, the token. */
class PushTest : AppTest() {
    /**
     * The seeded user's id, used to find their sessions and pushes on the server.
     */
    private val alice = "usr_alice"

    private fun signedIn() {
        signIn()
        openTab("Inbox")
        // The token reaches the server after sign-in; waiting here keeps later token checks from
        // racing it.
        waitFor { server.hasPushToken(alice) }
    }

    /**
     * Reading result throws unless the token task has already completed.
     */
    private fun token(): String = FirebaseMessaging.getInstance().token.result
    /**
     * Under the state's lock, the token on the last live session of the user in the map's order,
     * or null when there is none.
     */
    private fun serverToken(): String? = synchronized(server.state) {
        server.state.sessions.values.lastOrNull { it.userId == alice && server.state.isLive(it) }?.pushToken
    }
    private fun Notification.text(key: String) = extras.getCharSequence(key)?.toString()
    /**
     * Messaging-style notifications keep their messages as bundles in EXTRA_MESSAGES; the text of
     * the last one is read.
     */
    private fun Notification.lastMessage() = (extras.getParcelableArray(Notification.EXTRA_MESSAGES)!!.last() as Bundle).getCharSequence("text").toString()
    /**
     * The last message in the main line's thread with that contact; single fails unless exactly
     * one such thread exists.
     */
    private fun outbound(contact: String) = synchronized(server.state) {
        server.state.threads.values.single { it.ourE164 == Seed.MAIN_LINE && it.contactE164 == contact }.items.filterIsInstance<Message>().last()
    }

    @Test
    fun channelsExistAndThePushTokenFollowsTheSession() {
        val manager = appContext.getSystemService(NotificationManager::class.java)!!
        // Each kind has its own channel with a _v2 suffix, and the sets must match exactly, so no
        // other channel exists.
        val kinds = listOf("new_inbound", "mention", "assignment", "missed_call", "voicemail", "overdue", "support_chat")
        assertEquals(kinds.map { it + "_v2" }.toSet(), manager.notificationChannels.map { it.id }.toSet())

        signedIn()
        // Signing in stores the device's current token on the session.
        assertEquals(token(), serverToken())
        // Builds the messaging service directly so its token callback can be called as Firebase
        // would.
        val service = org.robolectric.Robolectric.buildService(DorberaMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-2")
        // The new token replaces the one on the live session.
        waitFor { serverToken() == "fcm-token-2" }

        // Posts a notification so the sign-out below has one to clear.
        deliverPush(mapOf("kind" to "mention", "org_id" to Seed.ORG_ID, "our_e164" to Seed.MAIN_LINE, "contact_e164" to Seed.DANA, "thread_id" to "t1"))
        signOutFromSettings()
        // Signing out clears the notifications and drops this device's token.
        waitFor { notifications().isEmpty() }
        assertFalse(server.hasPushToken(alice))

        // Signing in again stores the current token anew.
        signedIn()
        assertEquals(token(), serverToken())
    }

    @Test
    fun messagePushNotifiesAndItsTapOpensTheThread() {
        signedIn()
        // The server records a push for the new message; the latest one is delivered as the real
        // payload.
        server.receiveMessage(Seed.GEORGE, Seed.MAIN_LINE, "Is the plumber coming today?")
        deliverPush(server.pushesTo(alice, "new_inbound").last())
        // Exactly one notification on the new-message channel.
        val posted = notificationsOn("new_inbound_v2").single()
        assertEquals("Is the plumber coming today?", posted.lastMessage())
        // The sender shown is the contact's name, not the number.
        assertEquals("George Li", (posted.extras.getParcelableArray(Notification.EXTRA_MESSAGES)!!.last() as Bundle).getCharSequence("sender").toString())
        // The one action takes typed input: the inline reply.
        assertTrue(posted.actions.single().remoteInputs != null)

        // The tap opens the thread; the Notes button shows that the thread screen is up.
        tapNotification(posted)
        waitFor { compose.onAllNodes(hasContentDescription("Notes")).fetchSemanticsNodes().isNotEmpty() }
        waitForText("Is the plumber coming today?")
        // The open thread clears its notification and silences new messages in it; other kinds still notify.
        waitFor { notificationsOn("new_inbound_v2").isEmpty() }
        server.receiveMessage(Seed.GEORGE, Seed.MAIN_LINE, "Around noon?")
        deliverPush(server.pushesTo(alice, "new_inbound").last())
        // The push for the thread that is open posts nothing.
        assertTrue(notificationsOn("new_inbound_v2").isEmpty())
        deliverPush(mapOf("kind" to "mention", "org_id" to Seed.ORG_ID, "our_e164" to Seed.MAIN_LINE, "contact_e164" to Seed.GEORGE, "thread_id" to "t"))
        // A mention push with no title or body gets a fixed fallback text.
        assertEquals("You were mentioned", notificationsOn("mention_v2").single().lastMessage())
    }

    @Test
    fun eachKindPostsOnItsChannelWithFallbackTexts() {
        // Each kind with the fallback text it shows when the push carries no body.
        val kinds = mapOf(
            "assignment" to "A conversation was assigned to you", "missed_call" to "Missed call",
            "voicemail" to "New voicemail", "overdue" to "A conversation is overdue",
        )
        // Each push gets its own contact number built from its index: +14155550300, +14155550301
        // and so on.
        kinds.keys.forEachIndexed { i, kind ->
            deliverPush(mapOf("kind" to kind, "org_id" to Seed.ORG_ID, "our_e164" to Seed.MAIN_LINE, "contact_e164" to "+1415555030$i"))
        }
        kinds.forEach { (kind, body) ->
            val n = notificationsOn(kind + "_v2").single()
            assertEquals(body, n.lastMessage())
            // These kinds offer no reply action.
            assertTrue(n.actions.isNullOrEmpty())
        }
        // Without a number pair the tap opens the inbox; unknown kinds post nothing.
        deliverPush(mapOf("kind" to "overdue", "org_id" to Seed.ORG_ID, "title" to "Overdue", "body" to "3 conversations"))
        // Picked out by its body, as the earlier overdue push posted a notification on the same
        // channel.
        val noPair = notificationsOn("overdue_v2").single { it.lastMessage() == "3 conversations" }
        // savedIntent recovers the intent inside the pending intent; its extra asks the app to
        // open the inbox.
        assertTrue(savedIntent(noPair.contentIntent).getBooleanExtra(NotificationExtras.OPEN_INBOX, false))
        // Counted before the two ignored pushes, to show neither adds a notification.
        val count = notifications().size
        deliverPush(mapOf("kind" to "promo", "body" to "Sale"))
        deliverPush(mapOf("body" to "no kind"))
        assertEquals(count, notifications().size)
    }

    @Test
    fun inlineReplySendsOrRepostsWithTheFailure() {
        signedIn()
        server.receiveMessage(Seed.DANA, Seed.MAIN_LINE, "Are you on the way?")
        deliverPush(server.pushesTo(alice, "new_inbound").last())
        // Fills the reply action's remote input with the text under the receiver's key and fires
        // its pending intent, as the system does when the user replies.
        fun reply(n: Notification, text: String) {
            val action = n.actions.single()
            val fill = Intent()
            RemoteInput.addResultsToIntent(action.remoteInputs, fill, Bundle().apply { putCharSequence(ReplyReceiver.KEY_TEXT, text) })
            action.actionIntent.send(appContext, 0, fill)
        }
        // The spaces around the reply are trimmed before it is sent.
        reply(notificationsOn("new_inbound_v2").single(), "  On our way!  ")
        waitFor { outbound(Seed.DANA).body == "On our way!" }
        // A reply that goes through clears the notification.
        waitFor { notificationsOn("new_inbound_v2").isEmpty() }

        // A reply the server refuses (the line is not one of ours) comes back as a notification saying so.
        deliverPush(mapOf("kind" to "new_inbound", "org_id" to Seed.ORG_ID, "our_e164" to "+14155550999", "contact_e164" to Seed.DANA, "body" to "Hello"))
        reply(notificationsOn("new_inbound_v2").single(), "Hi")
        // The failure replaces the notification rather than adding a second one, so exactly one
        // remains.
        waitFor { notificationsOn("new_inbound_v2").singleOrNull()?.lastMessage() == "Your reply couldn't be sent." }
    }

    @Test
    fun supportChatPushOpensItsLinkAndLogoutPushSignsOut() {
        signedIn()
        // The chat id contains a space, which the opened link carries form-encoded in its query.
        deliverPush(mapOf("kind" to "support_chat", "chat_id" to "chat 7", "title" to "Support", "body" to "We replied"))
        val chat = notificationsOn("support_chat_v2").single()
        val open = savedIntent(chat.contentIntent)
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://console.example/ops?section=website&chat=chat+7", open.dataString)
        // An empty chat id posts nothing, so the count stays at one.
        deliverPush(mapOf("kind" to "support_chat", "chat_id" to ""))
        assertEquals(1, notificationsOn("support_chat_v2").size)

        // Ends every session of the user on the server, which queues a logout push.
        server.signOutEverywhere(Seed.OWNER_EMAIL)
        // Delivering that push signs the app out and shows why.
        deliverPush(server.pushesTo(alice, "logout").last())
        waitForText("You were signed out remotely. Please sign in again.")
        waitForText("Sign in to Dorbera")
        // Sign-out clears the notifications, and no live session keeps a token.
        waitFor { notifications().isEmpty() }
        assertNull(serverToken())
    }
}
