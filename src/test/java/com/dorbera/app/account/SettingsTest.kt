/*
 * Drives the Settings tab end to end against the stub server that AppTest provides. It reads the
 * account card and opens billing, then plants what sign-out must clear (a shown notification, the
 * stored push token, cached inbox rows) before signing out. It throws an uncaught exception on a
 * worker thread to check that a crash file is written, then shared through a chooser and deleted.
 * It turns on the app lock through Robolectric's biometric prompt shadow, moving the activity
 * between CREATED and RESUMED to stand for time away. Server state is read and changed only inside
 * synchronized(server.state).
 */
package com.dorbera.app.account

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import com.dorbera.app.call.deliverPush
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Seed
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

/** Settings: the account card and its sections, sign-out with its hooks, crash reports, and the app lock. */
class SettingsTest : AppTest() {

    /**
     * A getter, so each check reads the notifications the notification-manager shadow holds at
     * that moment rather than a copy taken once.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * Null until the app stores a "token" key in that preferences file, and null again once
     * sign-out removes it.
     */
    private fun pushToken() = app.getSharedPreferences("com.google.firebase.messaging.standin", Context.MODE_PRIVATE).getString("token", null)
    /**
     * Opens the app's database read-only on every call and closes it with use, so repeated polls
     * see the app's latest writes without holding a connection.
     */
    private fun cachedLines() = SQLiteDatabase.openDatabase(app.getDatabasePath("dorbera.db").path, null, SQLiteDatabase.OPEN_READONLY)
        .use { db -> db.rawQuery("SELECT COUNT(*) FROM inboxes", null).use { it.moveToFirst(); it.getInt(0) } }

    /**
     * Scrolls first because settings rows can sit below the visible area.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun settingsShowTheAccountAndSignOutRunsItsHooks() {
        signInAsOwner()
        openTab("Settings")
        waitForText("Alice Parker")
        // Each string doubles as the assertion message, so a failure names the text that was
        // missing.
        for (text in listOf(Seed.OWNER_EMAIL, "A", "Calls", "Full-screen calls", "Balance, bundles and payments", "Version")) {
            assertTrue(text, shows(text))
        }
        click("Balance, bundles and payments")
        waitForText("Balance", substring = true)
        // Pressing back leaves billing, and the account card showing again confirms the return to
        // Settings.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        waitForText("Alice Parker")

        // What sign-out must undo: a shown message notification, the push token, the cached workspace.
        waitFor { pushToken() != null && synchronized(server.state) { server.state.sessions.values.any { it.userId == "usr_alice" && !it.revoked && it.pushToken != null } } }
        // Sent only after the wait above, so the server has a registered push token to push the
        // message to.
        server.receiveMessage(Seed.GEORGE, Seed.MAIN_LINE, "Can you quote a new boiler?")
        try {
            // The finally removes George's thread and its notifications even if no matching push
            // was found, so the server keeps no extra thread from this test.
            deliverPush(server.pushes.last { it.data["body"] == "Can you quote a new boiler?" }.data)
        } finally {
            synchronized(server.state) {
                val thread = server.state.threads.values.single { it.contactE164 == Seed.GEORGE }
                server.state.threads.remove(thread.id)
                server.state.notifications.removeIf { it.threadId == thread.id }
            }
        }
        // Sign-out is only meaningful to test once the notification is up and some inboxes are
        // cached.
        waitFor { notifications.isNotEmpty() }
        assertTrue(cachedLines() > 0)

        // Matching on role as well as text keeps the query off any other node whose text is Sign
        // out.
        val signOut = hasText("Sign out") and hasRole(Role.Button)
        compose.onNode(signOut).performScrollTo().performClick()
        waitForText("Sign out?")
        compose.onNodeWithText("Cancel").performClick()
        waitFor { !shows("Sign out?") }
        assertTrue(shows("Alice Parker"))
        compose.onNode(signOut).performScrollTo().performClick()
        // Limited to the dialog's button, since the settings button with the same label is still
        // in the tree behind it.
        compose.onNode(hasText("Sign out") and hasAnyAncestor(isDialog())).performClick()
        waitForText("Sign in to Dorbera")
        // A sign-out the user asked for must not show the remote sign-out message.
        assertFalse(shows("You were signed out remotely. Please sign in again."))
        assertTrue(notifications.isEmpty())
        assertNull(pushToken())
        // Polled, because the cache may still be cleared after the sign-in screen appears.
        waitFor { cachedLines() == 0 }
        assertTrue(synchronized(server.state) { server.state.sessions.values.filter { it.userId == "usr_alice" }.all { it.revoked } })
    }

    @Test
    fun aCrashIsRecordedAndSentFromSettings() {
        // Joining waits for the thread to die, so the uncaught-exception handling has run before
        // the file is read; the name "worker" is checked in the report later.
        Thread({ throw IllegalStateException("Boom in the background") }, "worker").apply { start(); join() }
        val stored = File(app.filesDir, "last_crash.txt")
        assertTrue(stored.readText().startsWith("Dorbera 1.0.18 (20) direct"))
        signInAsOwner()
        openTab("Settings")
        click("Send crash report")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real share intent in EXTRA_INTENT, and that inner intent holds
        // the report text.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val report = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(report.contains("IllegalStateException: Boom in the background"))
        assertTrue(report.contains("thread worker"))
        // Sent once: the row goes and the stored report is deleted.
        waitFor { !shows("Send crash report") }
        assertFalse(stored.exists())
    }

    @Test
    fun appLockTurnsOnLocksAfterAMinuteAwayAndUnlocksOrSignsOut() = withProcessLifecycle { scenario ->
        signInAsOwner()
        openTab("Settings")
        waitForText("Unlock with biometrics")
        // Turning it on asks for the biometric prompt first.
        val lockSwitch = compose.onNode(isToggleable())
        lockSwitch.performScrollTo().performClick()
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        lockSwitch.assertIsOff()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // assertIsOn throws until the switch flips, so runCatching turns it into a condition that
        // waitFor can poll.
        waitFor { runCatching { lockSwitch.assertIsOn() }.isSuccess }

        // The app is in the background once the process lifecycle reports the stop, 700 ms after the activity's.
        fun awayFor(time: Duration) {
            scenario.moveToState(Lifecycle.State.CREATED)
            // The 700 ms is outside the measured time, so 59 s stays just under the one-minute
            // limit and 60 s reaches it.
            idleFor(Duration.ofMillis(700))
            idleFor(time)
            scenario.moveToState(Lifecycle.State.RESUMED)
        }
        // Under a minute away: still open.
        awayFor(Duration.ofSeconds(59))
        waitForText("Alice Parker")
        assertFalse(shows("Dorbera is locked"))
        // A minute away: locked; the prompt opens by itself and unlocks.
        awayFor(Duration.ofSeconds(60))
        waitForText("Dorbera is locked")
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitForHome()
        assertFalse(shows("Dorbera is locked"))
        // Locked again, this time signing out from the lock screen.
        awayFor(Duration.ofMinutes(2))
        waitForText("Dorbera is locked")
        // Cancelling the prompt leaves the lock screen in place, and its Sign out button is the
        // way out.
        ShadowBiometricPrompt.cancelCurrentSession()
        compose.onNode(hasText("Sign out") and hasRole(Role.Button)).performClick()
        waitForText("Sign in to Dorbera")
    }
}
