// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): calls (the far end's legs are a plain stand-in), voicemails and recordings.
package com.dorbera.stubserver

internal fun StubServer.callRoutes(r: Router) {
    val s = state

    fun orgCall(req: Req) = s.calls[req.param("id")]?.takeIf { it.orgId == req.org.id } ?: notFound("Call")
    fun orgVoicemail(req: Req) = s.voicemails[req.param("id")]?.takeIf { it.orgId == req.org.id } ?: notFound("Voicemail")
    /** LiveKit room access: the media side is not served here, the app's LiveKit stand-in takes any url and token. */
    fun rtcUrl() = s.baseUrl.replaceFirst("http", "ws").substringBefore("/api/v1/") + "/rtc"

    fun detail(c: Call, req: Req) = obj(
        "id" to c.id, "status" to c.status, "room" to c.room, "token" to c.tokens[req.user.id], "url" to c.tokens[req.user.id]?.let { rtcUrl() },
        "legs" to listOf(obj("status" to c.legStatus, "answered_at" to c.answeredAt, "ended_at" to c.endedAt)),
        "contact_e164" to c.contactE164, "our_e164" to c.ourE164, "recordings" to c.recordings.map { s.recordingJson(it) },
    )
    fun voicemailJson(v: Voicemail) = obj(
        "id" to v.id, "call_id" to v.callId, "recording_id" to v.recordingId, "transcript" to v.transcript,
        "transcript_status" to if (v.transcript != null) "completed" else "failed", "status" to v.status, "created_at" to v.at,
    )

    r.post("calls") { req ->
        val to = req.str("to").trim()
        val from = req.str("from").trim()
        if (req.str("via") != "room") invalid("via must be room.")
        if (!isE164(to)) invalid("Enter the number in international form, like +14155550123.")
        val line = s.orgInboxes(req.org.id).firstOrNull { it.e164 == from } ?: invalid("$from is not one of this workspace's lines.")
        if (to == from) invalid("A line can't call itself.")
        json(detail(s.placeCall(req.user, line, to), req), 201)
    }

    r.get("calls") { req ->
        val offset = (req.q("offset")?.toIntOrNull() ?: 0).coerceAtLeast(0)
        json(toJson(s.calls.values.filter { it.orgId == req.org.id }.sortedByDescending { it.at }.drop(offset).take(req.limit()).map { c ->
            obj("id" to c.id, "direction" to c.direction, "status" to c.status, "contact_e164" to c.contactE164, "our_e164" to c.ourE164,
                "answered_at" to c.answeredAt, "ended_at" to c.endedAt, "created_at" to c.at, "duration_seconds" to c.durationSeconds)
        }))
    }

    r.get("calls/{id}") { req -> json(detail(orgCall(req), req)) }

    r.post("calls/{id}/answer") { req ->
        val c = orgCall(req)
        when {
            c.direction != "inbound" -> fail(409, "not_inbound", "Only an incoming call can be answered.")
            c.answeredBy == req.user.id && c.status == "in_progress" -> Unit
            c.answeredAt != null -> fail(409, "answered_elsewhere", "Someone else answered this call.")
            c.status != "ringing" -> fail(410, "call_ended", "This call has ended.")
            else -> s.answer(c, req.user)
        }
        json(obj("url" to rtcUrl(), "token" to s.callToken(c, req.user.id), "room" to c.room))
    }

    r.post("calls/{id}/hangup") { req ->
        s.hangup(orgCall(req))
        ok()
    }

    r.post("calls/{id}/hold") { req ->
        val c = orgCall(req)
        val on = req.bool("on") ?: invalid("on is required.")
        if (c.status !in setOf("in_progress", "on_hold")) fail(409, "not_in_progress", "Only a connected call can be held.")
        c.held = on
        c.status = if (on) "on_hold" else "in_progress"
        ok()
    }

    r.get("calls/{call_id}/recordings/{recording_id}") { req ->
        val c = s.calls[req.param("call_id")]?.takeIf { it.orgId == req.org.id } ?: notFound("Call")
        val rec = c.recordings.firstOrNull { it.id == req.param("recording_id") } ?: notFound("Recording")
        Resp(200, rec.bytes, rec.contentType)
    }

    r.get("voicemails") { req ->
        json(toJson(s.voicemails.values.filter { it.orgId == req.org.id }.sortedByDescending { it.at }.take(req.limit()).map { voicemailJson(it) }))
    }

    r.post("voicemails/{id}/read") { req ->
        val v = orgVoicemail(req)
        v.status = "read"
        json(voicemailJson(v))
    }
}
