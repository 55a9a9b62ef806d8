package com.dorbera.app.contacts

import com.dorbera.app.data.api.Inbox
import com.dorbera.app.ui.contacts.normalizeUsPhone
import com.dorbera.app.ui.contacts.sendFromNumber
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules under the contact screens: how a typed number is read, and which line a message goes from. */
class ContactRulesTest {
    @Test
    fun readsTypedNumbersAsE164() {
        val cases = mapOf(
            "(415) 555-0190" to "+14155550190",
            " 1 415 555 0190 " to "+14155550190",
            "+44 20 7946 0958" to "+442079460958",
            "+4930123" to null, // seven digits after "+"
            "+1234567890123456" to null, // sixteen
            "24155550190" to null, // eleven digits not starting with 1
            "555-0190" to null,
            "" to null,
        )
        cases.forEach { (typed, e164) -> assertEquals(typed, e164, normalizeUsPhone(typed)) }
    }

    @Test
    fun sendsFromTheSelectedLineUnlessOnlyViewing() {
        val main = Inbox("inb_main", "Main", e164 = "+14155550100", numberId = "n1", myRole = "viewer")
        val service = Inbox("inb_service", "Service", e164 = "+14155550111", numberId = "n2", myRole = "member")
        val sales = Inbox("inb_sales", "Sales", e164 = "+14155550122", numberId = "n3", myRole = "admin")
        assertEquals("+14155550122", sendFromNumber(listOf(main, service, sales), "inb_sales"))
        // A line the user may only view is passed over for the first one they may send from.
        assertEquals("+14155550111", sendFromNumber(listOf(main, service, sales), "inb_main"))
        assertEquals("+14155550111", sendFromNumber(listOf(main, service, sales), null))
        assertEquals(null, sendFromNumber(listOf(main), "inb_main"))
    }
}
