package com.dorbera.app.support

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.dorbera.app.billing.openFromDrawer
import com.dorbera.app.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The support chat from Home's drawer: start a chat, send, replies arriving by polling, the saved
 * chat resumed, a chat support has closed, and a new chat. Agents answer through the server's hooks.
 */
class SupportChatTest : AppTest() {
    private fun openSupport() {
        before = synchronized(server.state) { server.state.chats.keys.toSet() }
        signIn()
        waitForText("3pm works", substring = true)
        openFromDrawer("Support")
        waitForText("Ask us anything. We'll reply here.")
    }

    private fun send(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send").performClick()
    }

    private var before = emptySet<String>()

    /** The support chats this test made on the server, oldest first, as their visitor messages. */
    private fun chats(): List<Pair<String, List<String>>> = synchronized(server.state) {
        server.state.chats.values.filter { it.id !in before }.sortedBy { it.at }
            .map { c -> c.id to c.messages.filter { it.role == "visitor" }.map { it.text } }
    }

    private fun count(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size

    private val ended = "This chat has ended. Send a message to start a new one."

    @Test
    fun startsSendsAndPollsReplies() {
        openSupport()
        send("My invoice looks wrong")
        waitForText("Connecting you to the team\u2026")
        val chat = chats().last().first
        server.supportReply(chat, "Sam", "Happy to help!")
        waitForText("Happy to help!")
        waitForText("In progress · Sam")
        send("It was charged twice")
        server.supportReply(chat, "Sam", "Refund on the way")
        waitForText("Refund on the way")
        // Polls bring what others wrote; what the user sent shows once.
        assertEquals(1, count("My invoice looks wrong"))
        assertEquals(1, count("It was charged twice"))
        assertEquals(listOf("My invoice looks wrong", "It was charged twice"), chats().last().second)
    }

    @Test
    fun theAssistantAnswersFirst() {
        server.supportAi = true
        try {
            openSupport()
            send("How do I add a line?")
            waitForText("The Dorbera Assistant answers first. Ask for a person any time and our team will take over.")
        } finally {
            server.supportAi = false
        }
        server.supportReply(chats().last().first, "Sam", "Open Settings, then Lines.", ai = true)
        waitForText("Open Settings, then Lines.")
        waitForText("Dorbera Assistant")
    }

    @Test
    fun resumesTheSavedChatUntilSupportClosesIt() {
        openSupport()
        send("Where is my number?")
        waitForText("Where is my number?")
        val chat = chats().last().first
        server.supportReply(chat, "Ana", "Porting takes a day.")
        waitForText("Porting takes a day.")
        compose.onNodeWithContentDescription("Back").performClick()

        // Opened again, the screen replays the saved chat from the server.
        openFromDrawer("Support")
        waitForText("Porting takes a day.")
        waitForText("Where is my number?")
        assertEquals(1, count("Where is my number?"))

        server.closeSupportChat(chat)
        waitForText(ended)
        waitForText("Closed")
        send("One more thing")
        waitForText("One more thing")
        compose.waitUntil(15_000) { chats().size == 2 }
        assertEquals(listOf("One more thing"), chats().last().second)
    }

    @Test
    fun aMessageToAClosedChatEndsItAndANewChatStarts() {
        openSupport()
        send("Can I change my plan?")
        waitForText("Can I change my plan?")
        val chat = chats().last().first
        server.supportReply(chat, "Sam", "Let me check.")
        waitForText("Let me check.")
        // Support closes the chat between two polls and a message goes out before the next one:
        // the server refuses it (409) and the chat ends. The test clock holds the next poll back.
        compose.mainClock.autoAdvance = false
        server.closeSupportChat(chat)
        send("Hello?")
        waitForText(ended)
        compose.mainClock.autoAdvance = true
        waitForText("Closed")
        assertEquals(listOf(chat to listOf("Can I change my plan?")), chats())

        // The unlabelled top-bar action forgets the chat; the next message starts a new one.
        compose.onNode(hasClickAction() and unlabelled).performClick()
        waitForText("Ask us anything. We'll reply here.")
        send("New question")
        waitForText("New question")
        compose.waitUntil(15_000) { chats().size == 2 }
        assertEquals(listOf("New question"), chats().last().second)
    }

    private val unlabelled = SemanticsMatcher("has no text or description") {
        SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config &&
            SemanticsProperties.EditableText !in it.config
    }
}
