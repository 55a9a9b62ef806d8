/*
 * Drives Home as a signed-in user against the server replacement: picking one line or all of them,
 * renaming a line as admin, what a member may not see, the retry after a load error, list filters,
 * search and paging, the notification bell, the drawer's availability settings and navigation, and
 * the line refresh on returning to the foreground. `currentTitle` reads the top bar's line picker,
 * and `pickLine` waits on it after each change. Tests that change server state through `onServer`
 * restore it in `finally`, or run inside `withServerUndo`, so the other tests see the seeded data.
 */
package com.dorbera.app.messaging

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import com.dorbera.stubserver.Member
import com.dorbera.stubserver.Seed
import java.time.Duration
import java.time.Instant
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Home: the workspace and its lines, the conversation list, the bell, the drawer and the foreground inbox refresh. */
class HomeTest : MessagingAppTest() {
    /**
     * `currentTitle()!!` fails the test if no known line label is shown; the wait ends only once
     * the top bar shows the picked name.
     */
    private fun pickLine(name: String) {
        compose.onNode(hasText(currentTitle()!!) and hasClickAction() and onScreen).performClick()
        compose.onNode(hasText(name) and hasAnyAncestor(isPopup())).performClick()
        compose.waitUntil(WAIT_MILLIS) { currentTitle() == name }
    }

    /** The line picker's label in the top bar. */
    private fun currentTitle(): String? = listOf("All inboxes", "Main line", "Service line", "Front desk")
        .firstOrNull { compose.onAllNodes(hasText(it) and hasClickAction() and onScreen).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits for idle so the drawer has finished opening before its items are looked up.
     */
    private fun openDrawer() {
        compose.onNodeWithContentDescription("Open menu").performClick()
        compose.waitForIdle()
    }

    /**
     * Drawer items can lie below the visible part, so each one is scrolled into view before the
     * click.
     */
    private fun clickInDrawer(text: String) = compose.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()

    @Test
    fun loadsLinesPicksOneOrAllAndRenamesAsAdmin() {
        signInToHome()
        assertEquals("All inboxes", currentTitle())
        see("Fatima Khan")

        pickLine("Service line")
        waitForNoText("Dana Whitaker")
        see("Fatima Khan")

        pickLine("Main line")
        see("Dana Whitaker")
        waitForNoText("Fatima Khan")
        try {
            // A name the server refuses keeps the dialog open with the server's reason.
            compose.onNodeWithContentDescription("Rename line").performClick()
            // The field is looked up inside the dialog, so the list's own search field is not
            // matched.
            val field = compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
            field.performTextClearance()
            // 61 characters is one past the 60 the server allows, so the server's reason must show
            // and the dialog stay open.
            field.performTextInput("x".repeat(61))
            compose.onNodeWithText("Save").performClick()
            see("A line name can be at most 60 characters.")

            field.performTextClearance()
            // The padded name must be stored trimmed, as the server check below expects exactly
            // "Front desk".
            field.performTextInput("  Front desk ")
            compose.onNodeWithText("Save").performClick()
            compose.waitUntil(WAIT_MILLIS) { currentTitle() == "Front desk" }
            waitForNoText("Rename line")
            assertEquals("Front desk", onServer { inboxes.getValue("inb_main").name })
        } finally {
            // The seeded name is put back even when an assertion fails, so later tests and
            // `pickLine` find "Main line" again.
            onServer { inboxes.getValue("inb_main").name = "Main line" }
        }

        pickLine("All inboxes")
        see("Dana Whitaker")
        see("Fatima Khan")
    }

    @Test
    fun memberSeesLinesButCannotRenameOrBill() {
        signInToHome(Seed.MEMBER_EMAIL, Seed.MEMBER_PASSWORD)
        pickLine("Main line")
        compose.waitForIdle()
        // Only checks that no node has the rename description: a member gets no rename button.
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Rename line")).fetchSemanticsNodes().isEmpty())
        compose.onNodeWithContentDescription("Open menu").performClick()
        compose.waitUntil(WAIT_MILLIS) { compose.onAllNodes(hasText("Carol Diaz") and onScreen).fetchSemanticsNodes().isNotEmpty() }
        see("Northwind Plumbing")
        assertTrue(compose.onAllNodes(hasText("Billing")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun loadErrorOffersRetryThatLoadsTheWorkspace() {
        val org = onServer { orgs.getValue(Seed.ORG_ID) }
        val alice = onServer { org.members.first { it.userId == "usr_alice" } }
        // Removes Alice from the workspace and keeps her index, so the `finally` block below can
        // put her back in the same place.
        val at = onServer { org.members.indexOf(alice).also { org.members.removeAt(it) } }
        // Her second workspace is out of the account meanwhile too.
        val second = onServer { orgs.remove(Seed.SECOND_ORG_ID)!! }
        try {
            signIn()
            see("No workspace on this account")
        } finally {
            // Membership and the second workspace are restored before Retry is pressed, so the
            // retry finds a workspace to load.
            onServer { org.members.add(at, Member(alice.userId, alice.role)); orgs[second.id] = second }
        }
        compose.onNodeWithText("Retry").performClick()
        see("3pm works", substring = true)
        assertEquals("All inboxes", currentTitle())
    }

    @Test
    fun filterChipsAndSearchNarrowTheList() {
        signInToHome()
        see("Fatima Khan")
        // Open conversations only: the closed ones with Eli and the unknown caller are left out.
        assertTrue(compose.onAllNodes(hasText("Eli Moreno")).fetchSemanticsNodes().isEmpty())

        compose.onNodeWithText("Assigned to me").performClick()
        waitForNoText("Fatima Khan")
        see("Dana Whitaker")

        compose.onNodeWithText("All").performClick()
        see("Eli Moreno")
        see("(415) 555-0199")
        see("Fatima Khan")

        compose.onNodeWithText("Unread").performClick()
        waitForNoText("Eli Moreno")
        see("Fatima Khan")

        compose.onNodeWithText("All").performClick()
        // The spaces around the digits check that the search still finds the caller ending in
        // 0199.
        compose.onNodeWithText("Search conversations").performTextInput(" 0199 ")
        waitForNoText("Eli Moreno")
        see("(415) 555-0199")
        // The field is found by the text it now holds, to clear that search before typing the next
        // one.
        compose.onNode(hasSetTextAction() and hasText(" 0199 ")).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("thank you")
        waitForNoText("(415) 555-0199")
        see("Eli Moreno")
        waitForNoText("Dana Whitaker")
        waitForNoText("Fatima Khan")
    }

    @Test
    fun anotherFilterStartsAtTheTopOfItsList() = withServerUndo {
        // More open conversations than the screen holds, all newer than Dana's.
        onServer {
            // Numbers run "+14155570000" to "+14155570014"; customer 0 is one minute old and
            // customer 14 fifteen minutes old, so "Newer customer 0" sits at the top of Open.
            repeat(15) { i -> receiveMessage("+1415557%04d".format(i), Seed.MAIN_LINE, "Newer customer $i", at = now().minusSeconds(60L * (i + 1))) }
        }
        signIn()
        see("Newer customer 0")
        compose.onNodeWithText("Assigned to me").performClick()
        see("3pm works", substring = true)
        waitForNoText("Newer customer 0")
        // Dana, on top of that list, is far down the open ones: Open still shows its own top.
        compose.onNodeWithText("Open").performClick()
        see("Newer customer 0")
    }

    @Test
    fun pagesThroughMoreConversationsThanOnePage() = withServerUndo {
        onServer {
            val start = now().minus(Duration.ofDays(3))
            // Fifty-five conversations from three days back, each a minute older than the one
            // before, so customer 54 is the oldest and comes last in the list.
            repeat(55) { i ->
                receiveMessage("+1415556%04d".format(i), Seed.MAIN_LINE, "Paging customer $i", at = start.minusSeconds(60L * i))
            }
        }
        signInToHome()
        scrollUntil("Paging customer 54")
    }

    @Test
    fun bellListsUnreadOpensThreadAndMarksAllRead() {
        // Keeps each of Alice's notifications in this workspace with its read time, both to count
        // the unread ones and to restore them in `finally`.
        val before = onServer { notifications.filter { it.userId == "usr_alice" && it.orgId == Seed.ORG_ID }.associateWith { it.readAt } }
        try {
            signInToHome()
            val unread = before.values.count { it == null }
            // The bell's badge must show that count.
            see(unread.toString())

            compose.onNodeWithContentDescription("Notifications").performClick()
            see("Mark all as read")
            see("You were mentioned")
            see("New voicemail")

            compose.onNodeWithText("You were mentioned").performClick()
            see("@Alice Parker can you take this one?", substring = true)
            waitForServer { notifications.first { it.userId == "usr_alice" && it.kind == "mention" }.readAt != null }

            pressBack()
            compose.onNodeWithText("Mark all as read").performClick()
            waitForServer { notifications.none { it.userId == "usr_alice" && it.orgId == Seed.ORG_ID && it.readAt == null } }
            pressBack()
            see("3pm works", substring = true)
            // Neither the first count nor the count after the mention was read may remain; for
            // example, with 3 unread, neither "3" nor "2" may show.
            waitForNoText(unread.toString())
            waitForNoText((unread - 1).toString())
        } finally {
            onServer { before.forEach { (n, readAt) -> n.readAt = readAt } }
        }
    }

    @Test
    fun drawerShowsProfileSetsAvailabilityAndNavigates() {
        val alice = onServer { users.getValue("usr_alice") }
        // Set before sign-in so the drawer loads a forwarding target, which every availability
        // write below must keep.
        onServer { alice.forwardTo = Seed.SERVICE_LINE }
        try {
            signInToHome()
            openDrawer()
            see("Alice Parker")
            see("alice@northwind.example")
            see("Northwind Plumbing")

            compose.onNodeWithText("For 30 minutes").performClick()
            see("Away until", substring = true)
            waitForServer { alice.dndUntil != null }
            val until30 = onServer { alice.dndUntil }
            // 28 to 30 allows for the truncation of `toMinutes` and for time spent between the
            // click and the check: 29 minutes 59 seconds counts as 29.
            assertTrue(Duration.between(Instant.now(), until30).toMinutes() in 28..30)

            compose.onNodeWithText("For 1 hour").performClick()
            waitForServer { alice.dndUntil != until30 }
            assertTrue(Duration.between(Instant.now(), onServer { alice.dndUntil }).toMinutes() in 58..60)

            compose.onNodeWithText("Until tomorrow morning").performClick()
            val now = ZonedDateTime.now()
            // 08:00 local time today if it is not yet 8 o'clock, otherwise 08:00 tomorrow: at
            // 07:30 that is today's 08:00, at 09:00 the next day's.
            val morning = now.toLocalDate().atTime(8, 0).atZone(now.zone).let { if (now.hour < 8) it else it.plusDays(1) }.toInstant()
            // The server's time must be within two seconds of that morning, in either direction.
            waitForServer { alice.dndUntil?.let { Duration.between(it, morning).abs().seconds < 2 } == true }

            compose.onNodeWithText("Until I turn it off").performClick()
            see("Away")
            waitForServer { onDnd(alice) && alice.dndUntil == null }

            compose.onNode(hasText("Available") and hasClickAction()).performClick()
            waitForServer { !alice.dnd }
            // Each write replays the call forwarding the drawer loaded.
            assertEquals(Seed.SERVICE_LINE, onServer { alice.forwardTo })

            // A line picked in the drawer scopes the list.
            clickInDrawer("Service line")
            compose.waitUntil(WAIT_MILLIS) { currentTitle() == "Service line" }
            see("Fatima Khan")
            waitForNoText("Dana Whitaker")

            openDrawer()
            clickInDrawer("All settings")
            see("Account", substring = true)
            openDrawer()
            clickInDrawer("Notifications")
            see("Mark all as read")

            // Sign out from the drawer, once confirmed.
            pressBack()
            // Back on the Inbox tab, the drawer is opened again for signing out.
            compose.onNodeWithText("Inbox").performClick()
            openDrawer()
            clickInDrawer("Sign out")
            // The second "Sign out" is the confirming button inside the dialog; without it no
            // sign-out happens.
            compose.onNode(hasText("Sign out") and hasAnyAncestor(isDialog())).performClick()
            see("Sign in to Dorbera")
        } finally {
            onServer { alice.dnd = false; alice.dndUntil = null; alice.forwardTo = null }
        }
    }

    @Test
    fun linesRefreshWhenTheAppComesBackToTheForeground() {
        signInToHome()
        see("Service line")
        onServer { inboxes.getValue("inb_service").name = "Night line" }
        try {
            // Taking the activity to CREATED and back to RESUMED, with two seconds of main-looper
            // time in between, must load the renamed line without any other action.
            scenario.moveToState(Lifecycle.State.CREATED)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            scenario.moveToState(Lifecycle.State.RESUMED)
            see("Night line")
        } finally {
            onServer { inboxes.getValue("inb_service").name = "Service line" }
        }
    }
}
