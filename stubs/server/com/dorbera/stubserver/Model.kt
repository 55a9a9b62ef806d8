// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): the in-memory model every endpoint and the seed work on.
package com.dorbera.stubserver

import kotlinx.serialization.json.JsonObject
import java.security.SecureRandom
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class User(val id: String, val email: String, val password: String, val fullName: String, val totpSecret: String?, val emailCodes: Boolean) {
    val methods: List<String> get() = listOfNotNull("totp".takeIf { totpSecret != null }, "email".takeIf { emailCodes })
    var dnd = false
    var dndUntil: Instant? = null
    var forwardTo: String? = null
}

class Member(val userId: String, val role: String)

class Org(val id: String, val name: String, val slug: String) {
    val members = mutableListOf<Member>()
    val billing = Billing()
    fun role(userId: String): String? = members.firstOrNull { it.userId == userId }?.role
}

class Inbox(val id: String, val orgId: String, var name: String, val color: String?, val e164: String, val numberId: String) {
    val departments = mutableListOf<Pair<String, String>>()
}

class Session(val id: String, val userId: String, val device: JsonObject, val createdAt: Instant, val expiresAt: Instant) {
    var revoked = false
    var lastSeenAt: Instant = createdAt
    var pushToken: String? = null
}

class AccessToken(val sessionId: String, val expiresAt: Instant)
class RefreshToken(val sessionId: String) {
    var rotatedAt: Instant? = null
}

class Pending(val token: String, val userId: String, val expiresAt: Instant) {
    var emailCode: String? = null
    var emailCodeExpiresAt: Instant? = null
    var failures = 0
}

class LinkCode(val code: String, val userId: String, val expiresAt: Instant)

data class Phone(val e164: String, val label: String, val isPrimary: Boolean)

class Contact(val id: String, val orgId: String, var displayName: String, var firstName: String?, var lastName: String?, var phones: List<Phone>, val createdAt: Instant)

class MsgThread(val id: String, val orgId: String, val inboxId: String, val ourE164: String, val contactE164: String) {
    var status = "open"
    var assignedUserId: String? = null
    var important = false
    var snoozedUntil: Instant? = null
    var optedOut = false
    val unreadFor = mutableSetOf<String>()
    val items = mutableListOf<Item>()
}

/** One timeline event of a thread. */
sealed class Item {
    abstract val id: String
    abstract val at: Instant
}

class Message(
    override val id: String, val threadId: String, val direction: String, val body: String?, val mediaIds: List<String>,
    var status: String, override val at: Instant, val fromE164: String, val toE164: String,
    val errorCode: String? = null, val failureReason: String? = null,
) : Item()

class Note(override val id: String, val threadId: String, val authorUserId: String, val body: String, val mentions: List<String>, override val at: Instant) : Item()

class Call(
    override val id: String, val orgId: String, val threadId: String, val direction: String, val ourE164: String,
    val contactE164: String, override val at: Instant, val room: String, val startedBy: String?,
) : Item() {
    var status = "ringing"
    var legStatus = "ringing"
    var answeredAt: Instant? = null
    var endedAt: Instant? = null
    var answeredBy: String? = null
    var held = false
    val recordings = mutableListOf<Recording>()
    val tokens = mutableMapOf<String, String>()
    val durationSeconds: Long? get() = answeredAt?.let { a -> endedAt?.let { Duration.between(a, it).seconds } }
}

class Recording(val id: String, val callId: String, val contentType: String, val durationSeconds: Long, val bytes: ByteArray)

class Voicemail(override val id: String, val orgId: String, val threadId: String, val callId: String, val recordingId: String, val transcript: String?, override val at: Instant) : Item() {
    var status = "new"
}

class Notification(
    val id: String, val userId: String, val orgId: String, val kind: String, val threadId: String?, val ourE164: String?,
    val contactE164: String?, val body: String, val at: Instant,
) {
    var readAt: Instant? = null
}

class Media(val id: String, val orgId: String, val contentType: String, val bytes: ByteArray, val at: Instant)

class LedgerEntry(val id: String, val type: String, val amount: Long, val balanceAfter: Long, val reference: String?, val note: String?, val at: Instant)

class Checkout(val id: String, val orgId: String, val kind: String, val qty: Int, val amountMicros: Long, val units: Long, val at: Instant) {
    var status = "open"
}

class Billing {
    val ledger = mutableListOf<LedgerEntry>()
    var reserved = 0L
    var autoRecharge = false
    var warnThreshold = 10_000_000L
    val bundleUnits = mutableMapOf<String, Long>()
    val payments = mutableMapOf<String, JsonObject>()
    var savedCard: SavedCard? = null
    val balance: Long get() = ledger.lastOrNull()?.balanceAfter ?: 0L
}

class SupportChat(val id: String, val token: String, val userId: String, val at: Instant) {
    var status = "waiting"
    var agentName: String? = null
    val messages = mutableListOf<ChatMessage>()
}

class ChatMessage(val id: String, val role: String, val text: String, val at: Instant, val ai: Boolean)

/** A mail the server "sent"; tests read the codes here. */
data class Email(val to: String, val subject: String, val body: String, val code: String?)

/** A push the server "sent" to a device token (FCM data payload, all strings). */
data class Push(val userId: String, val token: String, val data: Map<String, String>)

class Release(val versionCode: Int, val versionName: String, val notes: String?, val apk: ByteArray)

/**
 * All server state, guarded by its own monitor: every request and timer runs inside `synchronized(state)`.
 */
class StubState(val clock: Clock, val ringMillis: Long, val ringTimeoutMillis: Long) {
    var baseUrl = ""
    var minAppCode: Int? = null
    var supportStaffed = true
    var supportAi = false
    lateinit var release: Release

    val users = linkedMapOf<String, User>()
    val orgs = linkedMapOf<String, Org>()
    val inboxes = linkedMapOf<String, Inbox>()
    val sessions = linkedMapOf<String, Session>()
    val accessTokens = mutableMapOf<String, AccessToken>()
    val refreshTokens = mutableMapOf<String, RefreshToken>()
    val pendings = mutableMapOf<String, Pending>()
    val linkCodes = mutableMapOf<String, LinkCode>()
    val contacts = linkedMapOf<String, Contact>()
    val threads = linkedMapOf<String, MsgThread>()
    val notifications = mutableListOf<Notification>()
    val media = mutableMapOf<String, Media>()
    val calls = linkedMapOf<String, Call>()
    val voicemails = linkedMapOf<String, Voicemail>()
    val checkouts = mutableMapOf<String, Checkout>()
    val chats = mutableMapOf<String, SupportChat>()
    val outbox = mutableListOf<Email>()
    val pushes = mutableListOf<Push>()

    private val random = SecureRandom()
    private var seq = 0
    private var lastStamp = Instant.EPOCH
    private val timer = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stub-server-timer").apply { isDaemon = true } }

    fun id(prefix: String) = "${prefix}_${(++seq).toString().padStart(4, '0')}"
    fun secret(prefix: String) = prefix + "_" + ByteArray(20).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    fun digits(n: Int) = (1..n).joinToString("") { random.nextInt(10).toString() }
    fun now(): Instant = clock.instant().truncatedTo(ChronoUnit.MILLIS)

    /** A strictly increasing time, for events that clients page through by timestamp. */
    fun stamp(): Instant = now().let { if (it.isAfter(lastStamp)) it else lastStamp.plusMillis(1) }.also { lastStamp = it }

    /** Runs [block] under the state lock after [millis]. */
    fun later(millis: Long, block: () -> Unit) {
        timer.schedule({ synchronized(this) { block() } }, millis, TimeUnit.MILLISECONDS)
    }
    fun shutdown() = timer.shutdownNow()

    fun user(id: String) = users.getValue(id)
    fun userByEmail(email: String) = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    fun orgInboxes(orgId: String) = inboxes.values.filter { it.orgId == orgId }
    fun inboxByE164(e164: String) = inboxes.values.firstOrNull { it.e164 == e164 }
    fun canManage(org: Org, userId: String) = org.role(userId) in setOf("owner", "admin")

    // ── Sessions ─────────────────────────────────────────────────────────

    val accessTtl: Duration = Duration.ofMinutes(15)
    val sessionTtl: Duration = Duration.ofDays(30)

    fun newSession(user: User, device: JsonObject): Session =
        Session(id("ses"), user.id, device, now(), now().plus(sessionTtl)).also { sessions[it.id] = it }

    /** Issues a fresh access and refresh token for [session]; earlier access tokens of the session stop working. */
    fun tokenPair(session: Session): JsonObject {
        accessTokens.entries.removeIf { it.value.sessionId == session.id }
        val access = secret("at")
        val accessExpires = minOf(now().plus(accessTtl), session.expiresAt)
        accessTokens[access] = AccessToken(session.id, accessExpires)
        val refresh = secret("rt")
        refreshTokens[refresh] = RefreshToken(session.id)
        val user = user(session.userId)
        return obj(
            "access_token" to access, "token_type" to "bearer", "access_expires_at" to accessExpires,
            "refresh_token" to refresh, "session_expires_at" to session.expiresAt, "session_id" to session.id,
            "user" to obj("id" to user.id, "email" to user.email, "name" to user.fullName),
        )
    }

    fun isLive(s: Session) = !s.revoked && s.expiresAt.isAfter(now())

    fun revoke(session: Session) {
        session.revoked = true
        accessTokens.entries.removeIf { it.value.sessionId == session.id }
        refreshTokens.entries.removeIf { it.value.sessionId == session.id }
    }

    /** Sends [data] to every signed-in device of [userId] that registered a push token. */
    fun push(userId: String, data: Map<String, String>) {
        sessions.values.filter { it.userId == userId && isLive(it) && it.pushToken != null }
            .forEach { pushes += Push(userId, it.pushToken!!, data) }
    }

    fun mail(to: String, subject: String, body: String, code: String? = null) {
        outbox += Email(to, subject, body, code)
    }

    // ── Threads and events ───────────────────────────────────────────────

    fun thread(inbox: Inbox, contactE164: String): MsgThread =
        threads.values.firstOrNull { it.inboxId == inbox.id && it.contactE164 == contactE164 }
            ?: MsgThread(id("thr"), inbox.orgId, inbox.id, inbox.e164, contactE164).also { threads[it.id] = it }

    fun contactFor(orgId: String, e164: String) = contacts.values.firstOrNull { c -> c.orgId == orgId && c.phones.any { it.e164 == e164 } }
    fun displayName(t: MsgThread) = contactFor(t.orgId, t.contactE164)?.displayName ?: t.contactE164

    /** Records a notification for each of [userIds] and pushes it to their devices. */
    fun notify(t: MsgThread, kind: String, title: String, body: String, userIds: Collection<String> = orgs.getValue(t.orgId).members.map { it.userId }, at: Instant = now()) {
        for (u in userIds) {
            notifications += Notification(id("ntf"), u, t.orgId, kind, t.id, t.ourE164, t.contactE164, body, at)
            push(u, mapOf("kind" to kind, "org_id" to t.orgId, "our_e164" to t.ourE164, "contact_e164" to t.contactE164, "thread_id" to t.id, "title" to title, "body" to body))
        }
    }

    /** A text or picture message from a customer's phone to one of our lines. */
    fun receiveMessage(from: String, to: String, body: String?, mediaIds: List<String> = emptyList(), at: Instant = now()): Message {
        val inbox = inboxByE164(to) ?: notFound("Line $to")
        val t = thread(inbox, from)
        val m = Message(id("msg"), t.id, "inbound", body, mediaIds, "received", at, from, to)
        t.items += m
        t.status = "open"
        when (body?.trim()?.uppercase()) {
            "STOP" -> t.optedOut = true
            "START" -> t.optedOut = false
        }
        val members = orgs.getValue(t.orgId).members.map { it.userId }
        t.unreadFor += members
        notify(t, "new_inbound", displayName(t), body ?: "Photo", at = at)
        return m
    }

    /** An outbound message from [inbox]; the carrier stand-in delivers it shortly after. */
    fun sendMessage(user: User, inbox: Inbox, to: String, body: String?, mediaIds: List<String>, at: Instant = now()): Message {
        val t = thread(inbox, to)
        val m = if (t.optedOut) {
            Message(id("msg"), t.id, "outbound", body, mediaIds, "rejected", at, inbox.e164, to, "21610", "This number has opted out of messages from this line.")
        } else {
            Message(id("msg"), t.id, "outbound", body, mediaIds, "sent", at, inbox.e164, to)
        }
        t.items += m
        t.unreadFor -= user.id
        if (m.status == "sent") {
            chargeUsage(orgs.getValue(inbox.orgId), if (mediaIds.isEmpty()) "sms" else "mms", m.id, at)
            later(400) { if (m.status == "sent") m.status = "delivered" }
        }
        return m
    }

    fun addNote(author: User, t: MsgThread, body: String, mentions: List<String>, at: Instant = now()): Note {
        val note = Note(id("note"), t.id, author.id, body, mentions, at)
        t.items += note
        val mentioned = mentions.filter { it != author.id }
        if (mentioned.isNotEmpty()) notify(t, "mention", "${author.fullName} mentioned you", body, mentioned, at)
        return note
    }

    /** Due time of the first customer message still waiting for a reply (one hour to answer). */
    fun slaDue(t: MsgThread): Instant? {
        if (t.status != "open") return null
        val waiting = t.items.filterIsInstance<Message>().sortedBy { it.at }.takeLastWhile { it.direction == "inbound" }
        return waiting.firstOrNull()?.at?.plus(Duration.ofHours(1))
    }

    // ── Billing ─────────────────────────────────────────────────────────

    val usagePrice = mapOf("sms" to 8_000L, "mms" to 20_000L, "voice" to 15_000L)

    fun ledger(org: Org, type: String, amount: Long, reference: String?, note: String?, at: Instant = now()): LedgerEntry =
        LedgerEntry(id("led"), type, amount, org.billing.balance + amount, reference, note, at).also { org.billing.ledger += it }

    /** One unit of usage: from a bought bundle when one has units left, else from the balance. */
    fun chargeUsage(org: Org, kind: String, reference: String, at: Instant = now(), units: Long = 1) {
        val left = org.billing.bundleUnits[kind] ?: 0
        if (left >= units) {
            org.billing.bundleUnits[kind] = left - units
        } else {
            ledger(org, "usage", -usagePrice.getValue(kind) * units, reference, "$kind usage", at)
        }
    }

    // ── Calls ────────────────────────────────────────────────────────────

    fun newCall(inbox: Inbox, contactE164: String, direction: String, startedBy: String?, at: Instant = now()): Call {
        val t = thread(inbox, contactE164)
        val c = Call(id("call"), inbox.orgId, t.id, direction, inbox.e164, contactE164, at, "room_" + secret("r").takeLast(12), startedBy)
        calls[c.id] = c
        return c
    }

    fun callToken(c: Call, userId: String): String = c.tokens.getOrPut(userId) { secret("lk") }

    /** Outbound call: the far end's leg rings, then answers after [ringMillis]. */
    fun placeCall(user: User, inbox: Inbox, to: String): Call {
        val c = newCall(inbox, to, "outbound", user.id)
        threads.getValue(c.threadId).items += c
        callToken(c, user.id)
        later(ringMillis) {
            if (c.status == "ringing") {
                c.status = "in_progress"; c.legStatus = "answered"; c.answeredAt = now()
            }
        }
        return c
    }

    /** An inbound call to [to]: rings every member's devices (not those on do-not-disturb) until answered or timed out. */
    fun ringIncoming(from: String, to: String): Pair<Call, Map<String, String>> {
        val inbox = inboxByE164(to) ?: notFound("Line $to")
        val c = newCall(inbox, from, "inbound", null)
        threads.getValue(c.threadId).items += c
        val payload = mapOf("kind" to "incoming_call", "call_id" to c.id, "org_id" to c.orgId, "caller" to from, "to" to to, "room" to c.room, "sent_at" to now().epochSecond.toString())
        orgs.getValue(c.orgId).members.map { user(it.userId) }.filterNot { onDnd(it) }.forEach { push(it.id, payload) }
        later(ringTimeoutMillis) { if (c.status == "ringing") endRinging(c, "no-answer") }
        return c to payload
    }

    fun onDnd(u: User) = u.dnd && (u.dndUntil?.isAfter(now()) ?: true)

    /** A ringing inbound call that nobody answered, or whose caller gave up: missed. */
    fun endRinging(c: Call, status: String) {
        c.status = status; c.legStatus = status; c.endedAt = now()
        orgs.getValue(c.orgId).members.forEach { push(it.userId, mapOf("kind" to "call_cancel", "call_id" to c.id, "reason" to status)) }
        val t = threads.getValue(c.threadId)
        t.unreadFor += orgs.getValue(c.orgId).members.map { it.userId }
        notify(t, "missed_call", displayName(t), "Missed call")
    }

    fun answer(c: Call, user: User): Call {
        c.status = "in_progress"; c.legStatus = "answered"; c.answeredAt = now(); c.answeredBy = user.id
        callToken(c, user.id)
        orgs.getValue(c.orgId).members.filter { it.userId != user.id }
            .forEach { push(it.userId, mapOf("kind" to "call_cancel", "call_id" to c.id, "reason" to "answered_elsewhere")) }
        return c
    }

    /** Ends a call from either side; an answered call is recorded and billed by the started minute. */
    fun hangup(c: Call) {
        when (c.status) {
            "ringing" -> if (c.direction == "inbound") endRinging(c, "missed") else { c.status = "canceled"; c.legStatus = "canceled"; c.endedAt = now() }
            "in_progress", "on_hold" -> {
                c.status = "completed"; c.legStatus = "completed"; c.endedAt = now(); c.held = false
                val seconds = c.durationSeconds ?: 0
                c.recordings += Recording(id("rec"), c.id, "audio/wav", seconds.coerceIn(1, 5), Assets.wav(seconds.coerceIn(1, 5).toInt(), 440.0))
                chargeUsage(orgs.getValue(c.orgId), "voice", c.id, units = maxOf(1, (seconds + 59) / 60))
            }
        }
    }

    /** An unanswered inbound call that left a voicemail (recording plus transcript). */
    fun leaveVoicemail(from: String, to: String, transcript: String?, seconds: Int = 3, at: Instant = now()): Voicemail {
        val inbox = inboxByE164(to) ?: notFound("Line $to")
        val c = newCall(inbox, from, "inbound", null, at)
        c.status = "no-answer"; c.legStatus = "no-answer"; c.endedAt = at.plusSeconds(seconds + 20L)
        val rec = Recording(id("rec"), c.id, "audio/wav", seconds.toLong(), Assets.wav(seconds, 330.0))
        c.recordings += rec
        val vm = Voicemail(id("vm"), c.orgId, c.threadId, c.id, rec.id, transcript, at)
        voicemails[vm.id] = vm
        val t = threads.getValue(c.threadId)
        t.items += vm
        t.status = "open"
        t.unreadFor += orgs.getValue(c.orgId).members.map { it.userId }
        notify(t, "voicemail", displayName(t), transcript ?: "New voicemail", at = at)
        return vm
    }

    // ── Support chat ─────────────────────────────────────────────────────

    fun chatMessage(chat: SupportChat, role: String, text: String, ai: Boolean = false): ChatMessage =
        ChatMessage(id("cm"), role, text, stamp(), ai).also { chat.messages += it }
}
