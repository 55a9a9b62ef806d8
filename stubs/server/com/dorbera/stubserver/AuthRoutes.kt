// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): device sign-in, two-factor, link, refresh, the account endpoints and the app update.
package com.dorbera.stubserver

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.Duration

private val PENDING_TTL: Duration = Duration.ofMinutes(10)
private val EMAIL_CODE_TTL: Duration = Duration.ofMinutes(10)
/** A refresh token reused this soon after its rotation is a client race (409), later it is a replay (401, session ended). */
private val REFRESH_RACE: Duration = Duration.ofSeconds(10)
private const val MAX_CODE_FAILURES = 5

internal fun StubServer.authRoutes(r: Router) {
    val s = state

    fun device(req: Req): JsonObject = req.json["device"] as? JsonObject ?: invalid("device is required.")
    fun signedIn(user: User, device: JsonObject) = s.tokenPair(s.newSession(user, device))
    fun pending(req: Req): Pending = s.pendings[req.str("pending_token")]?.takeIf { it.expiresAt.isAfter(s.now()) }
        ?: fail(401, "unauthenticated", "Your sign-in session expired. Sign in again.")
    fun wrongCode(p: Pending): Nothing {
        if (++p.failures >= MAX_CODE_FAILURES) {
            s.pendings.remove(p.token)
            fail(401, "unauthenticated", "Too many wrong codes: this sign-in session has ended. Sign in again.")
        }
        fail(400, "invalid_code", "That code isn't right. Check it and try again.")
    }
    fun verified(p: Pending, req: Req): Resp {
        s.pendings.remove(p.token)
        return json(signedIn(s.user(p.userId), device(req)))
    }

    r.post("auth/device/login", Access.PUBLIC) { req ->
        val email = req.str("email")
        val password = req.optStr("password") ?: invalid("password is required.")
        val device = device(req)
        val user = s.userByEmail(email)?.takeIf { it.password == password } ?: fail(401, "invalid_credentials", "Wrong email or password.")
        if (user.methods.isEmpty()) {
            json(JsonObject(signedIn(user, device) + ("requires_2fa" to JsonPrimitive(false))))
        } else {
            val p = Pending(s.secret("pt"), user.id, s.now().plus(PENDING_TTL)).also { s.pendings[it.token] = it }
            json(obj("requires_2fa" to true, "pending_token" to p.token, "methods" to user.methods))
        }
    }

    r.post("auth/device/2fa/verify", Access.PUBLIC) { req ->
        val p = pending(req)
        val secret = s.user(p.userId).totpSecret ?: fail(400, "method_unavailable", "This account has no authenticator app.")
        if (!Totp.verify(secret, req.str("code").trim(), s.now())) wrongCode(p)
        verified(p, req)
    }

    r.post("auth/device/2fa/email/send", Access.PUBLIC) { req ->
        val p = pending(req)
        val user = s.user(p.userId)
        if (!user.emailCodes) fail(400, "method_unavailable", "This account can't get codes by email.")
        val code = s.digits(6)
        p.emailCode = code
        p.emailCodeExpiresAt = s.now().plus(EMAIL_CODE_TTL)
        s.mail(user.email, "Your Dorbera sign-in code", "Your sign-in code is $code. It expires in 10 minutes.", code)
        ok()
    }

    r.post("auth/device/2fa/email/verify", Access.PUBLIC) { req ->
        val p = pending(req)
        val code = req.str("code").trim()
        val sent = p.emailCode ?: fail(400, "code_not_sent", "Send a code to your email first.")
        if (p.emailCodeExpiresAt?.isAfter(s.now()) != true) fail(400, "code_expired", "That code has expired. Send a new one.")
        if (code != sent) wrongCode(p)
        verified(p, req)
    }

    r.post("auth/device/link", Access.PUBLIC) { req ->
        val link = s.linkCodes.remove(req.str("code").trim())?.takeIf { it.expiresAt.isAfter(s.now()) }
            ?: fail(400, "invalid_code", "This link code is invalid or has expired.")
        json(signedIn(s.user(link.userId), device(req)))
    }

    r.post("auth/device/refresh", Access.PUBLIC) { req ->
        val token = req.str("refresh_token")
        val rt = s.refreshTokens[token] ?: fail(401, "unauthenticated", "Your session has ended. Sign in again.")
        val session = s.sessions.getValue(rt.sessionId)
        if (!s.isLive(session)) fail(401, "unauthenticated", "Your session has ended. Sign in again.")
        rt.rotatedAt?.let { rotated ->
            if (Duration.between(rotated, s.now()) < REFRESH_RACE) fail(409, "refresh_conflict", "This session was just refreshed.")
            s.revoke(session)
            fail(401, "unauthenticated", "Your session has ended. Sign in again.")
        }
        rt.rotatedAt = s.now()
        json(s.tokenPair(session))
    }

    r.post("auth/device/logout", Access.USER) { req ->
        s.revoke(req.session)
        ok()
    }

    r.get("me/sessions", Access.USER) { req ->
        json(toJson(s.sessions.values.filter { it.userId == req.user.id && s.isLive(it) }.map {
            obj("id" to it.id, "name" to (it.device["name"] as? JsonPrimitive)?.content, "device" to it.device, "created_at" to it.createdAt, "last_seen_at" to it.lastSeenAt,
                "expires_at" to it.expiresAt, "current" to (it.id == req.session.id))
        }))
    }

    r.get("me", Access.USER) { req ->
        val u = req.user
        json(obj("id" to u.id, "email" to u.email, "full_name" to u.fullName, "memberships" to s.orgs.values.mapNotNull { o ->
            o.role(u.id)?.let { obj("org_id" to o.id, "org_name" to o.name, "org_slug" to o.slug, "role_name" to it) }
        }))
    }

    r.get("me/capabilities") { req ->
        val manage = s.canManage(req.org, req.user.id)
        val permissions = listOf("messages.send", "calls.place", "contacts.edit", "notes.write") +
            (if (manage) listOf("inboxes.manage", "billing.manage", "members.manage") else emptyList())
        json(obj("permissions" to permissions, "org" to obj("id" to req.org.id, "name" to req.org.name),
            "features" to mapOf("calls" to true, "voicemail" to true, "billing" to manage, "support_chat" to true)))
    }

    r.get("orgs/current/members") { req ->
        json(toJson(req.org.members.map { m ->
            val u = s.user(m.userId)
            obj("user_id" to u.id, "email" to u.email, "full_name" to u.fullName, "role_name" to m.role)
        }))
    }

    fun prefs(u: User) = json(obj("dnd" to s.onDnd(u), "dnd_until" to u.dndUntil?.takeIf { s.onDnd(u) }, "forward_to" to u.forwardTo))
    r.get("me/call-prefs", Access.USER) { req -> prefs(req.user) }
    r.put("me/call-prefs", Access.USER) { req ->
        val u = req.user
        val dnd = req.bool("dnd") ?: invalid("dnd is required.")
        val until = req.optStr("dnd_until")?.let { parseIso(it, "dnd_until") }
        if (until != null && !until.isAfter(s.now())) invalid("dnd_until must be in the future.")
        val forward = req.optStr("forward_to")?.takeIf { it.isNotBlank() }
        if (forward != null && !isE164(forward)) invalid("forward_to must be a phone number in E.164 form.")
        u.dnd = dnd
        u.dndUntil = if (dnd) until else null
        u.forwardTo = forward
        prefs(u)
    }

    r.put("me/device/push-token", Access.USER) { req ->
        val token = req.str("token")
        s.sessions.values.filter { it.pushToken == token }.forEach { it.pushToken = null }
        req.session.pushToken = token
        ok()
    }

    r.get("app/version", Access.PUBLIC) { _ ->
        val rel = s.release
        json(obj("version_code" to rel.versionCode, "version_name" to rel.versionName, "notes" to rel.notes,
            "apk_url" to "${s.baseUrl}app/download/dorbera-${rel.versionCode}.apk", "sha256" to Assets.sha256(rel.apk),
            "size_bytes" to rel.apk.size, "min_version_code" to s.minAppCode))
    }

    r.get("app/download/{file}", Access.PUBLIC) { req ->
        val rel = s.release
        if (req.param("file") != "dorbera-${rel.versionCode}.apk") notFound("Download")
        Resp(200, rel.apk, "application/vnd.android.package-archive")
    }
}
