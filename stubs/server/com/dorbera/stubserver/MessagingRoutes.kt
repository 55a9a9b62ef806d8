// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): lines, conversations, timelines, notes, messages, media, the bell and contacts.
package com.dorbera.stubserver

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

private val FILTERS = setOf("open", "unread", "unresponded", "assigned", "all")
private const val MAX_MEDIA_BYTES = 5 * 1024 * 1024

internal fun StubState.kindOf(i: Item) = when (i) {
    is Message -> "message"
    is Call -> "call"
    is Voicemail -> "voicemail"
    is Note -> "note"
}

/** The latest event that moves a conversation (notes are internal and do not). */
internal fun lastEvent(t: MsgThread): Item? = t.items.filter { it !is Note }.maxByOrNull { it.at }

internal fun StubState.recordingJson(r: Recording) = obj(
    "id" to r.id, "status" to "stored", "content_type" to r.contentType, "duration_seconds" to r.durationSeconds,
    "url" to "${baseUrl}calls/${r.callId}/recordings/${r.id}",
)

internal fun StubState.eventJson(i: Item): JsonObject = when (i) {
    is Message -> obj(
        "id" to i.id, "kind" to "message", "direction" to i.direction, "body" to i.body, "media" to i.mediaIds.map { "${baseUrl}media/$it" },
        "status" to i.status, "occurred_at" to i.at, "error_code" to i.errorCode, "failure_reason_public" to i.failureReason,
    )
    is Call -> obj(
        "id" to i.id, "kind" to "call", "occurred_at" to i.at, "direction" to i.direction, "status" to i.status,
        "duration_seconds" to i.durationSeconds, "recording" to i.recordings.firstOrNull()?.let { recordingJson(it) },
    )
    is Voicemail -> obj(
        "id" to i.id, "kind" to "voicemail", "occurred_at" to i.at, "call_id" to i.callId, "transcript" to i.transcript, "status" to i.status,
        "recording" to calls[i.callId]?.recordings?.firstOrNull { it.id == i.recordingId }?.let { recordingJson(it) },
    )
    is Note -> obj("id" to i.id, "kind" to "note", "occurred_at" to i.at, "author_user_id" to i.authorUserId, "author_name" to user(i.authorUserId).fullName, "body" to i.body)
}

internal fun StubState.slaJson(t: MsgThread) = slaDue(t)?.let { obj("due_at" to it, "breached" to !it.isAfter(now())) }

internal fun StubState.conversationJson(t: MsgThread, userId: String): JsonObject {
    val last = lastEvent(t)!!
    val contact = contactFor(t.orgId, t.contactE164)
    val snippet = when (last) {
        is Message -> last.body ?: "Photo"
        is Voicemail -> last.transcript
        else -> null
    }
    return obj(
        "contact_e164" to t.contactE164, "our_e164" to t.ourE164, "inbox_id" to t.inboxId, "thread_id" to t.id,
        "last_event_at" to last.at, "last_event_type" to kindOf(last), "direction" to ((last as? Message)?.direction ?: (last as? Call)?.direction ?: "inbound"),
        "snippet" to snippet, "unread" to (userId in t.unreadFor), "contact" to contact?.let { obj("id" to it.id, "display_name" to it.displayName) },
        "status" to t.status, "important" to t.important, "snoozed_until" to t.snoozedUntil?.takeIf { it.isAfter(now()) }, "sla" to slaJson(t),
    )
}

internal fun StubState.noteJson(n: Note) = obj(
    "id" to n.id, "thread_id" to n.threadId, "author_user_id" to n.authorUserId, "author_name" to user(n.authorUserId).fullName,
    "body" to n.body, "mentions" to n.mentions.map { obj("user_id" to it, "name" to user(it).fullName) }, "created_at" to n.at,
)

internal fun StubState.contactJson(c: Contact) = obj(
    "id" to c.id, "display_name" to c.displayName, "first_name" to c.firstName, "last_name" to c.lastName,
    "phones" to c.phones.map { obj("e164" to it.e164, "label" to it.label, "is_primary" to it.isPrimary) }, "created_at" to c.createdAt,
)

internal fun StubServer.messagingRoutes(r: Router) {
    val s = state

    fun inboxJson(i: Inbox, req: Req) = obj(
        "id" to i.id, "name" to i.name, "color" to i.color, "e164" to i.e164, "number_id" to i.numberId,
        "my_role" to if (s.canManage(req.org, req.user.id)) "admin" else "member",
        "departments" to i.departments.map { obj("id" to it.first, "name" to it.second) },
    )
    fun orgInbox(req: Req, id: String) = s.inboxes[id]?.takeIf { it.orgId == req.org.id } ?: notFound("Line")
    fun orgThread(req: Req, id: String) = s.threads[id]?.takeIf { it.orgId == req.org.id } ?: notFound("Conversation")
    fun ourLine(req: Req, e164: String) = s.orgInboxes(req.org.id).firstOrNull { it.e164 == e164 } ?: notFound("Line $e164")

    r.get("inboxes") { req -> json(toJson(s.orgInboxes(req.org.id).map { inboxJson(it, req) })) }

    r.patch("inboxes/{inbox_id}") { req ->
        val inbox = orgInbox(req, req.param("inbox_id"))
        if (!s.canManage(req.org, req.user.id)) forbidden("Only admins can rename a line.")
        val name = req.str("name").trim()
        if (name.length > 60) invalid("A line name can be at most 60 characters.")
        inbox.name = name
        json(inboxJson(inbox, req))
    }

    r.get("conversations") { req ->
        val uid = req.user.id
        val inboxId = req.q("inbox_id")?.also { orgInbox(req, it) }
        val filter = req.q("filter") ?: "open"
        if (filter !in FILTERS) invalid("filter must be one of ${FILTERS.joinToString()}.")
        val q = req.q("q")?.trim()?.lowercase()
        val qDigits = q?.filter(Char::isDigit).orEmpty()
        val list = s.threads.values.filter { t ->
            t.orgId == req.org.id && (inboxId == null || t.inboxId == inboxId) && lastEvent(t) != null &&
                when (filter) {
                    "open" -> t.status == "open"
                    "unread" -> uid in t.unreadFor
                    "unresponded" -> t.status == "open" && t.items.filterIsInstance<Message>().maxByOrNull { it.at }?.direction == "inbound"
                    "assigned" -> t.assignedUserId == uid
                    else -> true
                } &&
                (q.isNullOrEmpty() || s.displayName(t).lowercase().contains(q) || (qDigits.length >= 3 && t.contactE164.contains(qDigits)) ||
                    t.items.any { it is Message && it.body?.lowercase()?.contains(q) == true })
        }
        val (items, next) = page(list, req.q("cursor"), req.limit()) { timeKey(lastEvent(it)!!.at, it.id) }
        json(obj("items" to items.map { s.conversationJson(it, uid) }, "next_cursor" to next))
    }

    r.get("conversations/{contact_e164}/timeline") { req ->
        val contact = req.param("contact_e164")
        if (!isE164(contact)) invalid("The contact number must be in E.164 form, like +14155550123.")
        val our = req.q("our_e164")?.also { ourLine(req, it) }
        val t = s.threads.values.filter { it.orgId == req.org.id && it.contactE164 == contact && (our == null || it.ourE164 == our) }
            .maxByOrNull { lastEvent(it)?.at ?: it.items.firstOrNull()?.at ?: java.time.Instant.EPOCH }
        if (t == null) {
            json(obj("items" to emptyList<Any>()))
        } else {
            val (items, next) = page(t.items, req.q("cursor"), req.limit()) { timeKey(it.at, it.id) }
            json(obj("items" to items.map { s.eventJson(it) }, "next_cursor" to next, "snoozed_until" to t.snoozedUntil?.takeIf { it.isAfter(s.now()) }, "sla" to s.slaJson(t)))
        }
    }

    r.post("inbox/read-pair") { req ->
        val line = ourLine(req, req.str("our_e164"))
        val contact = req.str("contact_e164")
        s.threads.values.filter { it.inboxId == line.id && it.contactE164 == contact }.forEach { it.unreadFor -= req.user.id }
        ok()
    }

    r.post("threads/{thread_id}/read") { req ->
        orgThread(req, req.param("thread_id")).unreadFor -= req.user.id
        ok()
    }

    r.patch("threads/{thread_id}") { req ->
        val t = orgThread(req, req.param("thread_id"))
        val status = req.optStr("status")?.also { if (it !in setOf("open", "closed")) invalid("status must be open or closed.") }
        val assignee = req.optStr("assigned_user_id")?.also { if (req.org.role(it) == null) invalid("That person is not in this workspace.") }
        status?.let { t.status = it }
        if (req.bool("clear_assignee") == true) t.assignedUserId = null
        if (assignee != null && assignee != t.assignedUserId) {
            t.assignedUserId = assignee
            if (assignee != req.user.id) s.notify(t, "assignment", "${req.user.fullName} assigned you a conversation", s.displayName(t), listOf(assignee))
        }
        ok()
    }

    r.get("conversations/{thread_id}/notes") { req ->
        val t = orgThread(req, req.param("thread_id"))
        json(toJson(t.items.filterIsInstance<Note>().sortedBy { it.at }.takeLast(req.limit()).map { s.noteJson(it) }))
    }

    r.post("conversations/{thread_id}/notes") { req ->
        val t = orgThread(req, req.param("thread_id"))
        val body = req.str("body").trim()
        val mentions = (req.strList("mention_user_ids") ?: emptyList()).distinct()
        mentions.forEach { if (req.org.role(it) == null) invalid("A mentioned person is not in this workspace.") }
        json(s.noteJson(s.addNote(req.user, t, body, mentions)), 201)
    }

    r.post("messages") { req ->
        val to = req.str("to").trim()
        if (!isE164(to)) invalid("Enter the number in international form, like +14155550123.")
        val body = req.optStr("body")?.takeIf { it.isNotBlank() }
        if ((body?.length ?: 0) > 1600) invalid("A message can be at most 1600 characters.")
        val mediaIds = req.strList("media_ids") ?: emptyList()
        mediaIds.forEach { if (s.media[it]?.orgId != req.org.id) invalid("An attachment was not found. Upload it again.") }
        if (body == null && mediaIds.isEmpty()) invalid("A message needs text or a picture.")
        val lines = s.orgInboxes(req.org.id)
        val from = req.optStr("from")?.let { f -> lines.firstOrNull { it.e164 == f } ?: invalid("$f is not one of this workspace's lines.") }
            ?: lines.firstOrNull() ?: invalid("This workspace has no line to send from.")
        if (to == from.e164) invalid("A line can't message itself.")
        val m = s.sendMessage(req.user, from, to, body, mediaIds)
        json(obj(
            "id" to m.id, "thread_id" to m.threadId, "direction" to m.direction, "status" to m.status, "from_e164" to m.fromE164,
            "to_e164" to m.toE164, "body" to m.body, "error_code" to m.errorCode, "created_at" to m.at, "failure_reason_public" to m.failureReason,
        ), 201)
    }

    r.post("media") { req ->
        val part = multipart(req.header("Content-Type"), req.body).firstOrNull { it.name == "file" } ?: invalid("Attach the file as the 'file' part.")
        if (part.data.isEmpty()) invalid("The file is empty.")
        if (part.data.size > MAX_MEDIA_BYTES) fail(413, "too_large", "Pictures can be at most 5 MB.")
        val type = part.contentType?.takeIf { it != "application/octet-stream" } ?: when (part.filename?.substringAfterLast('.')?.lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            else -> "application/octet-stream"
        }
        val m = Media(s.id("med"), req.org.id, type, part.data, s.now()).also { s.media[it.id] = it }
        json(obj("id" to m.id, "content_type" to m.contentType, "size_bytes" to m.bytes.size, "status" to "ready", "url" to "${s.baseUrl}media/${m.id}"), 201)
    }

    r.get("media/{media_id}", Access.PUBLIC) { req ->
        val m = s.media[req.param("media_id")] ?: notFound("Media")
        Resp(200, m.bytes, m.contentType)
    }

    r.get("me/notifications") { req ->
        val mine = s.notifications.filter { it.userId == req.user.id && it.orgId == req.org.id }
        val unreadOnly = req.q("unread")?.let { JsonPrimitive(it).booleanOrNull } == true
        val items = mine.filter { !unreadOnly || it.readAt == null }.sortedByDescending { it.at }.take(req.limit())
        json(obj("items" to items.map {
            obj("id" to it.id, "kind" to it.kind, "thread_id" to it.threadId, "our_e164" to it.ourE164, "contact_e164" to it.contactE164,
                "body" to it.body, "read_at" to it.readAt, "created_at" to it.at)
        }, "unread_count" to mine.count { it.readAt == null }))
    }

    r.post("me/notifications/read") { req ->
        val ids = req.strList("ids")?.toSet()
        val all = req.bool("all") == true
        if (!all && ids == null) invalid("Send ids or all.")
        s.notifications.filter { it.userId == req.user.id && it.orgId == req.org.id && it.readAt == null && (all || it.id in ids!!) }
            .forEach { it.readAt = s.now() }
        ok()
    }

    // ── Contacts ─────────────────────────────────────────────────────────

    fun orgContact(req: Req) = s.contacts[req.param("id")]?.takeIf { it.orgId == req.org.id } ?: notFound("Contact")

    /** Reads a ContactRequest; a number that belongs to another contact of the org is a 409. */
    fun readContact(req: Req, self: Contact?): Contact {
        val name = req.str("display_name").trim()
        val phones = (req.objList("phones") ?: invalid("phones is required.")).map { p ->
            val e164 = (p["e164"] as? JsonPrimitive)?.content?.trim().orEmpty()
            if (!isE164(e164)) invalid("$e164 is not a phone number in international form, like +14155550123.")
            Phone(e164, (p["label"] as? JsonPrimitive)?.content.orEmpty(), (p["is_primary"] as? JsonPrimitive)?.booleanOrNull ?: false)
        }
        if (phones.isEmpty()) invalid("A contact needs a phone number.")
        if (phones.count { it.isPrimary } > 1) invalid("Only one number can be primary.")
        if (phones.map { it.e164 }.toSet().size != phones.size) invalid("A number is listed twice.")
        for (p in phones) {
            s.contactFor(req.org.id, p.e164)?.takeIf { it !== self }?.let { fail(409, "phone_taken", "${p.e164} already belongs to ${it.displayName}.") }
        }
        return Contact(self?.id ?: s.id("con"), req.org.id, name, req.optStr("first_name")?.trim()?.ifEmpty { null },
            req.optStr("last_name")?.trim()?.ifEmpty { null },
            if (phones.none { it.isPrimary }) listOf(phones[0].copy(isPrimary = true)) + phones.drop(1) else phones, self?.createdAt ?: s.now())
    }

    r.get("contacts") { req ->
        val q = req.q("q")?.trim()?.lowercase()
        val digits = q?.filter(Char::isDigit).orEmpty()
        json(toJson(s.contacts.values.filter { c ->
            c.orgId == req.org.id && (q.isNullOrEmpty() || c.displayName.lowercase().contains(q) ||
                (digits.length >= 3 && c.phones.any { it.e164.contains(digits) }))
        }.sortedBy { it.displayName.lowercase() }.take(req.limit()).map { s.contactJson(it) }))
    }

    r.get("contacts/{id}") { req -> json(s.contactJson(orgContact(req))) }

    r.post("contacts") { req ->
        val c = readContact(req, null)
        s.contacts[c.id] = c
        json(s.contactJson(c), 201)
    }

    r.patch("contacts/{id}") { req ->
        val c = readContact(req, orgContact(req))
        s.contacts[c.id] = c
        json(s.contactJson(c))
    }
}
