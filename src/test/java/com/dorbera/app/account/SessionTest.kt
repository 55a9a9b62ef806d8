package com.dorbera.app.account

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.dorbera.app.call.deliverPush
import com.dorbera.app.call.tapSecondWorkspaceText
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Seed
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
        signInAsOwner()
        // Northwind shows when the second workspace's text is tapped: the app moves to Lakeside Electric and opens the
        // thread there, which marks it read under that workspace.
        tapSecondWorkspaceText("Is noon still good for the outlet?")
        val thread = synchronized(server.state) { server.state.threads.values.single { it.ourE164 == Seed.SECOND_LINE } }
        waitFor { synchronized(server.state) { "usr_alice" !in thread.unreadFor } }
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Lakeside line")
    }
}
