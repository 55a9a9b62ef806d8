// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): the seed data, made at start through the same model the endpoints use.
package com.dorbera.stubserver

import java.time.Duration
import java.time.Instant

/** The seeded workspaces; tests may use these names. */
object Seed {
    const val ORG_ID = "org_northwind"
    const val OWNER_EMAIL = "alice@northwind.example"
    const val OWNER_PASSWORD = "alice-pass-1"
    /** Bob has two-factor: authenticator app (TOTP with [TOTP_SECRET]) and emailed codes. */
    const val TWO_FACTOR_EMAIL = "bob@northwind.example"
    const val TWO_FACTOR_PASSWORD = "bob-pass-1"
    /** A plain member: no billing permission, cannot rename lines. */
    const val MEMBER_EMAIL = "carol@northwind.example"
    const val MEMBER_PASSWORD = "carol-pass-1"
    const val TOTP_SECRET = "JBSWY3DPEHPK3PXP"

    const val MAIN_LINE = "+14155550100"
    const val SERVICE_LINE = "+14155550111"
    const val DANA = "+14155550123"
    const val ELI = "+14155550145"
    const val FATIMA = "+14155550178"
    const val GEORGE = "+14155550162"
    const val UNKNOWN_CALLER = "+14155550199"

    /** Alice's second workspace (listed after Northwind): one line, no saved card. */
    const val SECOND_ORG_ID = "org_lakeside"
    const val SECOND_LINE = "+14155550200"
    /** A customer of the second workspace, whose text to [SECOND_LINE] is unread. */
    const val SECOND_CUSTOMER = "+14155550234"

    fun into(s: StubState) {
        val now = s.now()
        fun ago(minutes: Long): Instant = now.minus(Duration.ofMinutes(minutes))
        val day = 24 * 60L

        val alice = User("usr_alice", OWNER_EMAIL, OWNER_PASSWORD, "Alice Parker", null, false)
        val bob = User("usr_bob", TWO_FACTOR_EMAIL, TWO_FACTOR_PASSWORD, "Bob Nguyen", TOTP_SECRET, true)
        val carol = User("usr_carol", MEMBER_EMAIL, MEMBER_PASSWORD, "Carol Diaz", null, false)
        listOf(alice, bob, carol).forEach { s.users[it.id] = it }
        val org = Org(ORG_ID, "Northwind Plumbing", "northwind").also { s.orgs[it.id] = it }
        org.members += listOf(Member(alice.id, "owner"), Member(bob.id, "admin"), Member(carol.id, "member"))
        val main = Inbox("inb_main", org.id, "Main line", "#2E7D32", MAIN_LINE, "num_main").also { s.inboxes[it.id] = it }
        val service = Inbox("inb_service", org.id, "Service line", "#1565C0", SERVICE_LINE, "num_service").also { s.inboxes[it.id] = it }
        service.departments += "dep_repairs" to "Repairs"
        org.billing.savedCard = SavedCard("visa", "4242")

        fun contact(first: String, last: String, vararg phones: Phone) =
            Contact(s.id("con"), org.id, "$first $last", first, last, phones.toList(), ago(40 * day)).also { s.contacts[it.id] = it }
        contact("Dana", "Whitaker", Phone(DANA, "mobile", true))
        contact("Eli", "Moreno", Phone(ELI, "mobile", true))
        contact("Fatima", "Khan", Phone(FATIMA, "mobile", true), Phone("+14155550179", "work", false))
        contact("George", "Li", Phone(GEORGE, "mobile", true))

        // A month of billing history: a top-up, two usage days a day (more than one ledger page), a goodwill credit.
        s.ledger(org, "topup", 50_000_000, "ch_seed_topup", "Card top-up", ago(30 * day))
        for (i in 60 downTo 1) s.ledger(org, "usage", -150_000L - (i % 7) * 10_000, "usage_$i", "Daily usage", ago(i * 11 * 60L + 2 * day))
        s.ledger(org, "adjustment", 1_000_000, "adj_seed", "Goodwill credit", ago(2 * day))

        // Service line: a customer asked, Carol answered, closed.
        s.receiveMessage(UNKNOWN_CALLER, SERVICE_LINE, "Do you service tankless water heaters?", at = ago(2 * day))
        s.sendMessage(carol, service, UNKNOWN_CALLER, "Yes, we do! Would you like to book a visit?", emptyList(), ago(2 * day - 5))
        s.thread(service, UNKNOWN_CALLER).apply { status = "closed"; unreadFor.clear() }

        // Main line with Eli: a recorded call, a photo, a thank-you; all read.
        val call = s.newCall(main, ELI, "outbound", alice.id, ago(26 * 60)).apply {
            status = "completed"; legStatus = "completed"; answeredAt = at.plusSeconds(8); endedAt = at.plusSeconds(14)
            recordings += Recording(s.id("rec"), id, "audio/wav", 6, Assets.wav(6, 440.0))
        }
        s.thread(main, ELI).items += call
        val photo = Media(s.id("med"), org.id, "image/png", Assets.png(48, 0x2E7D32), ago(25 * 60)).also { s.media[it.id] = it }
        s.sendMessage(alice, main, ELI, "Thanks for the call! Here's the part we replaced.", listOf(photo.id), ago(25 * 60))
        s.receiveMessage(ELI, MAIN_LINE, "Perfect, thank you!", at = ago(24 * 60))
        s.thread(main, ELI).apply { status = "closed"; unreadFor.clear() }

        // Service line: Fatima left a voicemail (recording and transcript).
        s.leaveVoicemail(FATIMA, SERVICE_LINE, "Hi, this is Fatima. Our water heater is making a knocking noise. Please call me back.", 4, ago(90))

        // Main line with Dana: waiting for a reply, assigned to Alice, with a note that mentions her.
        s.receiveMessage(DANA, MAIN_LINE, "Hi, the kitchen sink is leaking again.", at = ago(180))
        s.sendMessage(alice, main, DANA, "Sorry to hear that! Can we come by at 3pm today?", emptyList(), ago(170))
        s.receiveMessage(DANA, MAIN_LINE, "3pm works. The side door is open.", at = ago(25))
        val dana = s.thread(main, DANA).apply { assignedUserId = alice.id }
        s.addNote(bob, dana, "@Alice Parker can you take this one? Bring the washer kit.", listOf(alice.id), ago(20))

        // Alice's second workspace: its own line and an unread customer text; no saved card, so it pays on the web.
        val second = Org(SECOND_ORG_ID, "Lakeside Electric", "lakeside").also { s.orgs[it.id] = it }
        second.members += Member(alice.id, "owner")
        s.inboxes["inb_lakeside"] = Inbox("inb_lakeside", second.id, "Lakeside line", "#6A1B9A", SECOND_LINE, "num_lakeside")
        s.receiveMessage(SECOND_CUSTOMER, SECOND_LINE, "Can you move the outlet in my garage?", at = ago(15))

        s.notifications.filter { it.at.isBefore(ago(day)) }.forEach { it.readAt = it.at }
        s.release = Release(21, "1.0.19", "Faster inbox sync and clearer call controls.", Assets.apk(21, "1.0.19"))
    }
}
