package com.dorbera.app.account

import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.dorbera.app.testing.AppTest
import com.dorbera.app.ui.nav.SignedInViewModel
import com.dorbera.stubserver.Inbox
import com.dorbera.stubserver.Member
import com.dorbera.stubserver.Org
import com.dorbera.stubserver.Seed
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** A signed-in session over time: silent token refresh, remote sign-out, and a notification tap. */
class SessionTest : AppTest() {

    private fun aliceSessions() = synchronized(server.state) { server.state.sessions.values.filter { it.userId == "usr_alice" } }

    /** Opens the bell, which asks the server for the notifications (the note that mentions Alice among them). */
    private fun openBell() = compose.onNodeWithContentDescription("Notifications").performClick()

    @Test
    fun expiredAccessTokenIsRefreshedSilently() {
        signInAsOwner()
        server.expireAccessTokens()
        openBell()
        waitForText("Bring the washer kit", substring = true)
        assertTrue(synchronized(server.state) { server.state.refreshTokens.values.any { it.rotatedAt != null } })
        assertFalse(shows("Sign in to Dorbera"))
    }

    @Test
    fun refusedRefreshSignsOutWithTheRemoteMessage() {
        signInAsOwner()
        // The server ends the session: the access token stops working and the refresh is refused.
        synchronized(server.state) { aliceSessions().forEach(server.state::revoke) }
        openBell()
        waitForText("You were signed out remotely. Please sign in again.")
        waitForText("Sign in to Dorbera")
    }

    @Test
    fun logoutPushSignsOut() {
        signInAsOwner()
        // The app registers its push token once signed in; the server pushes `logout` to it.
        waitFor { aliceSessions().any { !it.revoked && it.pushToken != null } }
        server.signOutEverywhere(Seed.OWNER_EMAIL)
        deliverPush(server.pushes.last { it.data["kind"] == "logout" }.data)
        waitForText("You were signed out remotely. Please sign in again.")
        waitForText("Sign in to Dorbera")
    }

    @Test
    fun notificationTapOpensTheThreadInItsOrg() {
        // Alice is also in a second workspace, with a line and a customer thread there.
        val org = Org("org_southside", "Southside Heating", "southside")
        val line = Inbox("inb_south", org.id, "South line", "#6A1B9A", "+14155550300", "num_south")
        synchronized(server.state) {
            org.members += Member("usr_alice", "owner")
            server.state.orgs[org.id] = org
            server.state.inboxes[line.id] = line
        }
        try {
            server.receiveMessage(Seed.ELI, line.e164, "Is the boiler service still on for Friday?")
            val threadId = synchronized(server.state) { server.state.thread(line, Seed.ELI).id }
            signInAsOwner()
            // A tap first moves the app to the target's org. That step is driven here on the view model the tap
            // handler uses: the test rule runs Compose effects unconfined, so the handler would go on navigating
            // on the preferences store's thread after the switch, which a phone never does.
            runBlocking { ViewModelProvider(compose.activity)[SignedInViewModel::class.java].switchOrgIfNeeded(org.id) }
            val tap = Intent()
                .putExtra("dorbera.org", org.id)
                .putExtra("dorbera.our", line.e164)
                .putExtra("dorbera.contact", Seed.ELI)
                .putExtra("dorbera.thread", threadId)
            // The thread opens and is marked read, which the server takes only under the thread's own org.
            launchMain(tap).use {
                waitFor { synchronized(server.state) { "usr_alice" !in server.state.threads.getValue(threadId).unreadFor } }
            }
        } finally {
            synchronized(server.state) {
                server.state.orgs.remove(org.id)
                server.state.inboxes.remove(line.id)
                server.state.threads.values.removeIf { it.orgId == org.id }
                server.state.notifications.removeIf { it.orgId == org.id }
            }
        }
    }
}
