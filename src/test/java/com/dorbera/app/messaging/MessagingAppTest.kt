package com.dorbera.app.messaging

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.dorbera.app.MainActivity
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Item
import com.dorbera.stubserver.MsgThread
import com.dorbera.stubserver.Seed
import com.dorbera.stubserver.StubState
import org.junit.Rule
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.annotation.Config

/**
 * The messaging tests' base: the real app against the server replacement (see [AppTest]). The screen is 320dp wide: wider, a dialog with a text field never gets idle under Robolectric
 * (robolectric/robolectric#8460), and Home's rename and new-conversation dialogs have one.
 */
@Config(qualifiers = "w320dp-h891dp")
abstract class MessagingAppTest : AppTest() {
    /** On a failure, prints what the screen held. */
    @get:Rule(order = 0)
    val screenOnFailure = object : TestWatcher() {
        override fun failed(e: Throwable, description: Description) {
            runCatching { println("== screen when ${description.methodName} failed ==\n" + screenText(compose)) }
        }
    }

    /** Signs in and waits for Home's conversation list (the seeded Dana conversation). */
    fun signInToHome(email: String = Seed.OWNER_EMAIL, password: String = Seed.OWNER_PASSWORD) {
        signIn(email, password)
        see("3pm works", substring = true)
    }

    fun <T> onServer(block: StubState.() -> T): T = synchronized(server.state) { server.state.block() }

    /** Runs [block], then puts the server's conversations and notifications back as they were. */
    fun <T> withServerUndo(block: () -> T): T {
        class Kept(val items: List<Item>, val unread: Set<String>, val status: String, val assignee: String?)
        val kept = onServer { threads.mapValues { (_, t) -> Kept(t.items.toList(), t.unreadFor.toSet(), t.status, t.assignedUserId) } }
        val keptNotifications = onServer { notifications.associateWith { it.readAt } }
        try {
            return block()
        } finally {
            onServer {
                threads.keys.retainAll(kept.keys)
                kept.forEach { (id, k) ->
                    threads.getValue(id).apply {
                        items.retainAll(k.items.toSet()); unreadFor.clear(); unreadFor += k.unread; status = k.status; assignedUserId = k.assignee
                    }
                }
                notifications.retainAll(keptNotifications.keys)
                keptNotifications.forEach { (n, readAt) -> n.readAt = readAt }
            }
        }
    }

    fun thread(contact: String): MsgThread = onServer { threads.values.first { it.contactE164 == contact } }

    /** Waits for [text]; longer than [waitForText]'s default, as the tests share a busy machine. */
    fun see(text: String, substring: Boolean = false) = waitForText(text, WAIT_MILLIS, substring)

    fun waitForNoText(text: String, substring: Boolean = false, timeoutMillis: Long = WAIT_MILLIS) {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
        }
    }

    /** Waits, running the app's main-thread work meanwhile, until the server's state meets [condition]. */
    fun waitForServer(timeoutMillis: Long = WAIT_MILLIS, condition: StubState.() -> Boolean) {
        compose.waitUntil(timeoutMillis) {
            compose.waitForIdle()
            onServer(condition)
        }
    }

    /** Scrolls the screen's lazy list to its end, page after page, until [text] is on screen. */
    fun scrollUntil(text: String, timeoutMillis: Long = 90_000) {
        val list = compose.onNode(hasScrollToIndexAction())
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!shows(text, substring = true)) {
            check(System.currentTimeMillis() < deadline) { "\"$text\" never showed in the list" }
            val rows = list.fetchSemanticsNode().config[SemanticsProperties.CollectionInfo].rowCount
            // A reload can shorten the list (it loads a window around the rows on screen) between the count and the scroll.
            try { list.performScrollToIndex(rows - 1) } catch (_: IllegalArgumentException) {}
            compose.waitUntil(WAIT_MILLIS) {
                shows(text, substring = true) || list.fetchSemanticsNode().config[SemanticsProperties.CollectionInfo].rowCount != rows
            }
        }
    }

    fun pressBack() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Suppress("UNCHECKED_CAST")
    val scenario: ActivityScenario<MainActivity> get() = (compose.activityRule as ActivityScenarioRule<MainActivity>).scenario

    companion object {
        const val WAIT_MILLIS = 30_000L

        /** Nodes inside the visible window (the closed drawer sits to its left). */
        val onScreen = SemanticsMatcher("on screen") { node -> node.boundsInRoot.left >= 0f && node.boundsInRoot.width > 0f }
    }
}
