/*
 * Drives the real app against the server replacement, one conversation screen at a time. Each test
 * signs in, opens a conversation from Home, acts on the screen, then checks both what is shown and
 * what the server state holds. Tests that change server data run inside withServerUndo, so later
 * tests see the seeded state. Before any test of the class, the companion reroutes the app's base
 * URL through a NetworkSwitch relay, which lets one test drop the network mid-send; the relay is
 * closed after the class. Helpers wrap typing and sending, answering the photo picker with a file,
 * and giving Robolectric's player shadow a media length so a recording can play.
 */
package com.dorbera.app.messaging

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dorbera.stubserver.Assets
import com.dorbera.stubserver.Message
import com.dorbera.stubserver.Note
import com.dorbera.stubserver.Seed
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A conversation's thread: timeline, read state, sending, notes, status, recordings and pictures. */
class ThreadTest : MessagingAppTest() {
    /**
     * The screen's text field, found by its set-text action; the notes test narrows further, as
     * its sheet adds a second field.
     */
    private val messageField get() = compose.onNode(hasSetTextAction())

    /** Opens [name]'s conversation from Home's list and waits for [expect] in its timeline. */
    private fun open(name: String, expect: String) {
        // Waits for the name first so the click does not fail on a list still loading.
        see(name)
        compose.onNodeWithText(name).performClick()
        see(expect, substring = true)
    }

    private fun send(text: String) {
        // Text is appended to whatever the field already holds.
        messageField.performTextInput(text)
        // Send stays disabled until the app has the server's answer to the previous send.
        compose.waitUntil(WAIT_MILLIS) { compose.onAllNodes(hasContentDescription("Send") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Send").performClick()
    }

    /** Picks [file] in the system photo picker the Attach button opens. */
    private fun attach(file: File) {
        // The click starts the picker for a result; Robolectric records the request instead of
        // launching anything.
        compose.onNodeWithContentDescription("Attach").performClick()
        val shadow = shadowOf(compose.activity)
        // Takes the recorded request so it can be answered as if the user had picked the file.
        val request = shadow.nextStartedActivityForResult
        // Answers with RESULT_OK and the file's URI, the result the app's picker callback reads.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The attachment chip shows the file name once the app has taken the pick.
        see(file.name)
    }

    /** Lets the player the app builds over [recordingId]'s cached download play it for [millis]. */
    private fun playable(recordingId: String, millis: Int) {
        // Must match the cache path the app downloads the recording to, so the shadow player
        // recognises the data source.
        val path = File(compose.activity.cacheDir, "recordings/$recordingId").path
        // Registers the length in milliseconds with no preparation delay; a source with no
        // registered info fails to open, which the recordings test relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(millis, 0))
    }

    @Test
    fun opensThreadMarksItReadAndSendsText() = withServerUndo {
        // This is the server's live thread object, so later reads through onServer see its
        // changes.
        val dana = thread(Seed.DANA)
        // Guards the premise that the seed leaves this conversation unread for the signed-in user.
        check(onServer { "usr_alice" in dana.unreadFor })
        signInToHome()
        open("Dana Whitaker", "Hi, the kitchen sink is leaking again.")
        see("Note by Bob Nguyen")
        // Opening the thread must clear the unread mark on the server, not only on screen.
        waitForServer { "usr_alice" !in dana.unreadFor }

        // The spaces around the text are trimmed before sending, as both the screen check and the
        // server check expect the bare text.
        send("  On our way  ")
        see("On our way")
        // The reply goes out from the main line, the conversation's own number.
        waitForServer { dana.items.any { it is Message && it.direction == "outbound" && it.body == "On our way" && it.fromE164 == Seed.MAIN_LINE } }

        // The server refuses a text over 1600 characters: its reason shows and the bubble is marked not delivered.
        send("a".repeat(1601))
        see("A message can be at most 1600 characters.")
        see("Not delivered")
    }

    @Test
    fun pagesBackThroughALongTimeline() = withServerUndo {
        onServer {
            // Sixty messages a minute apart, starting two days back, numbered 00 to 59 so the
            // newest and oldest can be told apart on screen.
            val start = now().minus(Duration.ofDays(2))
            for (i in 0 until 60) receiveMessage(Seed.GEORGE, Seed.MAIN_LINE, "George message %02d".format(i), at = start.plusSeconds(60L * i))
        }
        signInToHome()
        // The newest message shows first.
        open("George Li", "George message 59")
        // Scrolls until the oldest shows, which needs earlier pages to load.
        scrollUntil("George message 00")
    }

    @Test
    fun sendsAPictureAndRetriesAFailedSend() = withServerUndo {
        val fatima = thread(Seed.FATIMA)
        signInToHome()
        open("Fatima Khan", "water heater is making a knocking noise")

        // The picked file is not there yet: the upload fails and the message waits for a retry.
        val picture = File(compose.activity.cacheDir, "heater.png")
        // The file does not exist yet, but the pick is taken by its URI alone.
        attach(picture)
        send("Photo of the heater")
        // Reading the missing file fails the send, and the bubble is marked not delivered.
        see("Not delivered")
        // The attachment chip clears after the send even though the send failed.
        waitForNoText("heater.png")
        // The failed bubble can be tapped once the snackbar that tells why has gone.
        waitForNoText("heater.png (No such file or directory)", substring = true)

        // A small PNG from the server replacement's helper; its bytes are kept to compare with
        // what the server stores.
        val png = Assets.png(32, 0x1565C0)
        picture.writeBytes(png)
        // Tapping the failed bubble retries it, now reading the file that exists.
        compose.onNodeWithText("Not delivered").performClick()
        // The bubble loses its failed mark and keeps its text.
        waitFor(WAIT_MILLIS) { !shows("Not delivered") && shows("Photo of the heater") }
        // The server's message must carry exactly one media id, the uploaded picture.
        waitForServer { fatima.items.any { it is Message && it.body == "Photo of the heater" && it.mediaIds.size == 1 } }
        val sent = onServer { fatima.items.filterIsInstance<Message>().first { it.body == "Photo of the heater" } }
        onServer {
            val media = media.getValue(sent.mediaIds.single())
            assertEquals("image/png", media.contentType)
            // The stored upload keeps the image type and matches the written bytes exactly.
            assertArrayEquals(png, media.bytes)
        }
    }

    @Test
    fun aSendThatFailsOfflineIsRetriedFromTheScreen() = withServerUndo {
        val dana = thread(Seed.DANA)
        signInToHome()
        open("Dana Whitaker", "Hi, the kitchen sink is leaking again.")
        // Every open and new connection is cut, so the send fails with an I/O error.
        network.offline = true
        // The finally restores the network even if the failure never shows, so later tests are not
        // left offline.
        try {
            send("Running ten minutes late")
            see("Not delivered")
        } finally {
            network.offline = false
        }
        // Moves the test clock instead of waiting, so the snackbar's timeout passes at once.
        compose.mainClock.advanceTimeBy(10_000) // the snackbar that tells why goes
        // The retry runs with the network back.
        compose.onNodeWithText("Not delivered").performClick()
        waitFor(WAIT_MILLIS) { !shows("Not delivered") && shows("Running ten minutes late") }
        waitForServer { dana.items.any { it is Message && it.body == "Running ten minutes late" } }
    }

    @Test
    fun notesWithMentionsAndCloseReopen() = withServerUndo {
        val dana = thread(Seed.DANA)
        signInToHome()
        open("Dana Whitaker", "3pm works")
        // The notes sheet lists the existing note's author and offers an empty field.
        compose.onNodeWithContentDescription("Notes").performClick()
        see("Bob Nguyen")
        see("Write a note")

        // The note field is the text field other than the one showing "Message".
        val note = compose.onNode(hasSetTextAction() and !hasText("Message"))
        note.performTextInput("@Bo")
        // Picking the suggestion inserts the full name and records it as a mention.
        compose.onNode(hasText("Bob Nguyen") and hasClickAction()).performClick()
        // A typed name that was not picked is no mention.
        note.performTextInput("please bring the kit, and ask @Carol")
        compose.onNodeWithText("Add note").performClick()
        see("@Bob Nguyen please bring the kit, and ask @Carol")
        // Only the picked name becomes a mention id, and the mentioned user gets a mention
        // notification with the note's text.
        onServer {
            val added = dana.items.filterIsInstance<Note>().single { it.body.startsWith("@Bob Nguyen") }
            assertEquals(listOf("usr_bob"), added.mentions)
            check(notifications.any { it.userId == "usr_bob" && it.kind == "mention" && it.body == added.body })
        }
        // Closing the sheet makes the More options menu reachable; the wait for Add note to go
        // confirms the sheet is gone.
        compose.onNodeWithContentDescription("Close sheet").performClick()
        waitForNoText("Add note")

        compose.onNodeWithContentDescription("More options").performClick()
        compose.onNodeWithText("Close conversation").performClick()
        // Closing changes the server's status; the menu then offers to reopen instead.
        waitForServer { dana.status == "closed" }
        compose.onNodeWithContentDescription("More options").performClick()
        compose.onNodeWithText("Reopen conversation").performClick()
        waitForServer { dana.status == "open" }
    }

    @Test
    fun showsPicturesAndPlaysCallAndVoicemailRecordings() {
        // Reads the seeded call and voicemail records to learn their recording ids, which name the
        // app's cached downloads.
        val call = onServer { calls.values.first { it.contactE164 == Seed.ELI } }
        // The voicemail is found through its call, whose contact must be the other seeded contact.
        val voicemail = onServer { voicemails.values.first { it.callId in calls.keys && calls.getValue(it.callId).contactE164 == Seed.FATIMA } }
        // The seeded picture message's media id; the viewer's URL is checked against it.
        val photo = onServer { thread(Seed.ELI).items.filterIsInstance<Message>().first { it.mediaIds.isNotEmpty() }.mediaIds.single() }
        signInToHome()
        compose.onNodeWithText("All").performClick()
        open("Eli Moreno", "Here's the part we replaced.")
        // A six-second outbound call shows as outgoing with its length.
        see("Outgoing call · 6s")

        // The picture loads in place; a tap opens it in a viewer.
        val picture = SemanticsMatcher("loaded picture") {
            // A loaded picture is a clickable node with neither text nor content description,
            // unlike the labelled buttons and bubbles.
            it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null
        } and hasClickAction()
        compose.waitUntil(WAIT_MILLIS) { compose.onAllNodes(picture).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(picture).performClick()
        // Tapping hands the image to another app with a view intent, which Robolectric records.
        val viewer = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The intent's data is the server's media URL for that picture's id.
        assertEquals("${server.baseUrl}media/$photo", viewer.dataString)

        // Registers a 6 s length before pressing play, so the player can open the cached download.
        playable(call.recordings.single().id, 6_000)
        compose.onNodeWithContentDescription("Play").performClick()
        compose.waitUntil(WAIT_MILLIS) { compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Pause")).fetchSemanticsNodes().isNotEmpty() }
        // The position starts at 0:00 against the 6000 ms length, shown as 0:06.
        see("0:00 / 0:06")
        compose.onNodeWithContentDescription("Pause").performClick()
        compose.waitUntil(WAIT_MILLIS) { compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Play")).fetchSemanticsNodes().isNotEmpty() }

        // Back returns to Home so the other conversation can be opened.
        pressBack()
        open("Fatima Khan", "knocking noise")
        see("Voicemail · 0:04")
        // A recording the player cannot open shows as unavailable; the next tap tries again.
        compose.onNodeWithContentDescription("Play").performClick()
        see("Recording unavailable")
        // Registering it now lets the next tap succeed.
        playable(voicemail.recordingId, 4_000)
        compose.onNodeWithContentDescription("Play").performClick()
        compose.waitUntil(WAIT_MILLIS) { compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Pause")).fetchSemanticsNodes().isNotEmpty() }
        // The unavailable label goes once playback starts.
        waitForNoText("Recording unavailable")
    }

    @Test
    fun startsAConversationWithANumber() = withServerUndo {
        signInToHome()
        compose.onNodeWithContentDescription("New conversation").performClick()
        // Picks the service line as the sending line; matching only inside the dialog keeps Home's
        // own labels from matching.
        compose.onNode(hasText("Service line") and hasAnyAncestor(isDialog())).performClick()
        val to = compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        // Six digits are not a full number, so the start button stays disabled.
        to.performTextInput("415 555")
        compose.onNodeWithText("Start a conversation").assertIsNotEnabled()
        // The appended digits make ten, which reach the server as +14155550987.
        to.performTextInput(" 0987")
        compose.onNodeWithText("Start a conversation").performClick()

        // The new screen titles the number in the (415) 555-0987 layout.
        see("(415) 555-0987")
        // No thread exists on the server yet, so notes are disabled.
        compose.onNodeWithContentDescription("Notes").assertIsNotEnabled()
        send("Hello from Northwind")
        // The first send creates the thread on the server, from the chosen service line.
        waitForServer { threads.values.any { it.contactE164 == "+14155550987" && it.ourE164 == Seed.SERVICE_LINE } }
        // The thread the first send created is adopted: its notes open now.
        compose.waitUntil(WAIT_MILLIS) { runCatching { compose.onNodeWithContentDescription("Notes").assertIsEnabled() }.isSuccess }
    }

    companion object {
        /**
         * Set once before the class runs and shared by its tests; the offline test toggles it.
         */
        lateinit var network: NetworkSwitch

        /** The app reaches the server through [NetworkSwitch], so a test can go offline. */
        @JvmStatic
        @BeforeClass
        fun goThroughSwitch() {
            // The app takes its server address from this property, so rewriting it before the app
            // starts routes it through the relay.
            val base = System.getProperty("dorbera.baseUrl")
            // The relay forwards to the port taken from the URL, for example ":8080/" gives 8080;
            // the !! fails at once if the URL has no port.
            network = NetworkSwitch(Regex(":(\\d+)/").find(base)!!.groupValues[1].toInt())
            // The URL's port is swapped for the relay's own listening port.
            System.setProperty("dorbera.baseUrl", base.replace(Regex(":\\d+/"), ":${network.port}/"))
        }

        @JvmStatic
        @AfterClass
        fun closeSwitch() = network.close()
    }
}
