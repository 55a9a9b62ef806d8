package com.dorbera.app.contacts

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dorbera.app.testing.AppTest
import com.dorbera.stubserver.Seed
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The Contacts tab of Home as a signed-in owner uses it: the list and its search, "Message" from
 * the selected line, a new contact, an edit (a number of another contact is refused), and a number
 * imported as a new contact.
 */
class ContactsTest : AppTest() {

    private fun openContacts() {
        signIn()
        waitForText("3pm works", substring = true)
        compose.onNodeWithText("Contacts").performClick()
        waitForText("Dana Whitaker")
    }

    private fun waitGone(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    private fun search(text: String) = compose.onNode(hasSetTextAction()).run { performTextClearance(); performTextInput(text) }

    private fun field(label: String, text: String) =
        compose.onNodeWithText(label).run { performTextClearance(); performTextInput(text) }

    private fun phonesOf(e164: String) = synchronized(server.state) {
        server.state.contactFor(Seed.ORG_ID, e164)!!.phones.map { "${it.e164}/${it.label}/${it.isPrimary}" }
    }

    private fun pickLine(current: String, line: String) {
        compose.onAllNodesWithText(current)[0].performClick()
        compose.onNode(hasText(line) and hasAnyAncestor(isPopup())).performClick()
        // The line's name shows twice once picked and stored: in the top bar and in the drawer.
        compose.waitUntil(15_000) { compose.onAllNodesWithText(line).fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun searchesAndMessagesFromTheSelectedLine() {
        openContacts()
        listOf("Eli Moreno", "Fatima Khan", "George Li", "(415) 555-0123").forEach { waitForText(it) }
        // The picked line is kept in a store that outlives this test's app: put it back afterwards.
        pickLine("All inboxes", "Service line")
        try {
            search("fat")
            waitGone("Dana Whitaker")
            waitForText("Fatima Khan")
            // Fatima's voicemail is on the Service line: the thread opens from the line picked in Home.
            compose.onNode(hasText("Message") and hasAnyAncestor(hasText("Fatima Khan"))).performClick()
            waitForText("knocking noise", substring = true)
            compose.onNodeWithContentDescription("Back").performClick()
        } finally {
            pickLine("Service line", "All inboxes")
        }
    }

    @Test
    fun createsAndEditsAContact() {
        val fatimaBefore = synchronized(server.state) { server.state.contactFor(Seed.ORG_ID, Seed.FATIMA)!!.phones }
        try {
            openContacts()
            compose.onNodeWithText("New contact", useUnmergedTree = true).performClick()
            waitForText("Phone number")
            field("Phone number", "555-01")
            compose.onNodeWithText("Save").performClick()
            waitForText("Enter a valid phone number")
            field("First name", "Hana")
            field("Last name", "Ito")
            field("Phone number", "(415) 555-0190")
            compose.onNodeWithText("Save").performClick()
            waitForText("Hana Ito")
            waitForText("(415) 555-0190")
            assertEquals(listOf("+14155550190/mobile/true"), phonesOf("+14155550190"))

            // Edit Fatima, who has a work number besides her mobile one.
            compose.onNodeWithText("Fatima Khan").performClick()
            waitForText("Edit contact")
            waitForText(Seed.FATIMA)
            field("Phone number", "415 555 0123")
            compose.onNodeWithText("Save").performClick()
            waitForText("That number already belongs to another contact")
            field("Phone number", "4155550170")
            compose.onNodeWithText("Save").performClick()
            waitForText("(415) 555-0170")
            assertEquals(listOf("+14155550179/work/false", "+14155550170/mobile/true"), phonesOf("+14155550170"))
        } finally {
            synchronized(server.state) { server.state.contactFor(Seed.ORG_ID, "+14155550179")!!.phones = fatimaBefore }
        }
    }

    @Test
    fun importsANumberAsANewContact() {
        openContacts()
        search("(415) 555-0177")
        waitForText("No contacts yet")
        compose.onNodeWithText("New contact", useUnmergedTree = true).performClick()
        waitForText("+14155550177")
        field("First name", "Ivy")
        compose.onNodeWithText("Save").performClick()
        waitForText("(415) 555-0177")
        search("")
        waitForText("Ivy")
        assertEquals(listOf("+14155550177/mobile/true"), phonesOf("+14155550177"))
    }
}
