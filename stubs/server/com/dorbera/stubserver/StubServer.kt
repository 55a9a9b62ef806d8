// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): the server, its bearer/org checks, and the hooks tests drive it with.
package com.dorbera.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Clock
import java.time.Duration
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A small working replacement of the app's REST server: state in memory, seeded at construction
 * (see [Seed]), served under `http://127.0.0.1:<port>/api/v1/`.
 *
 * [payments] is the payment side; the default declines every charge, so the app always sees
 * "unpaid". [ringMillis] is how long the far end of an outbound call rings before it answers;
 * [ringTimeoutMillis] is how long an inbound call rings before it is missed.
 */
class StubServer(
    private val port: Int = 0,
    private val payments: PaymentGateway = DecliningPaymentGateway(),
    clock: Clock = Clock.systemUTC(),
    ringMillis: Long = 3_000,
    ringTimeoutMillis: Long = 30_000,
    private val host: String = "127.0.0.1",
) {
    /** All server state; lock it (`synchronized(server.state)`) when touching it from a test. */
    val state = StubState(clock, ringMillis, ringTimeoutMillis).also(Seed::into)

    private val api = Router().also { authRoutes(it); messagingRoutes(it); callRoutes(it); billingRoutes(it, payments); supportRoutes(it) }
    private val web = Router().also { checkoutPages(it, payments) }
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    val baseUrl: String get() = state.baseUrl.ifEmpty { error("StubServer is not started") }

    fun start(): StubServer {
        val server = HttpServer.create(InetSocketAddress(host, port), 0)
        pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server-http").apply { isDaemon = true } }
        server.executor = pool
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        http = server
        synchronized(state) { state.baseUrl = "http://$host:${server.address.port}$API_PREFIX" }
        return this
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        state.shutdown()
        http = null
    }

    private fun handle(ex: HttpExchange) {
        val resp = try {
            val raw = ex.requestURI.rawPath
            val inApi = raw.startsWith(API_PREFIX)
            val segments = raw.removePrefix(if (inApi) API_PREFIX else "/").trimEnd('/').split('/').map(::pctDecode)
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val req = Req(ex.requestMethod.uppercase(), segments, parseQuery(ex.requestURI.rawQuery), headers, ex.requestBody.readBytes())
            synchronized(state) {
                val route = (if (inApi) api else web).find(req)
                if (route.access != Access.PUBLIC) authenticate(req)
                if (route.access == Access.ORG) scopeOrg(req)
                route.handler(req)
            }
        } catch (e: ApiError) {
            Resp(e.status, errorBody(e.code, e.message.orEmpty()).toString().toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            Resp(500, errorBody("internal", "Something went wrong on the server.").toString().toByteArray())
        }
        ex.responseHeaders.add("Content-Type", resp.contentType)
        synchronized(state) { state.minAppCode }?.let { ex.responseHeaders.add("X-Dorbera-Min-App", it.toString()) }
        resp.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.sendResponseHeaders(resp.status, if (resp.body.isEmpty()) -1 else resp.body.size.toLong())
        if (resp.body.isNotEmpty()) ex.responseBody.write(resp.body)
    }

    /** Bearer check: a live, unexpired access token of a live session. */
    private fun authenticate(req: Req) {
        val token = req.header("Authorization")?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            ?: fail(401, "unauthenticated", "Sign in to continue.")
        val access = state.accessTokens[token] ?: fail(401, "unauthenticated", "Your session has expired. Sign in again.")
        val session = state.sessions.getValue(access.sessionId)
        if (!access.expiresAt.isAfter(state.now()) || !state.isLive(session)) fail(401, "token_expired", "Your session has expired. Sign in again.")
        session.lastSeenAt = state.now()
        req.session = session
        req.user = state.user(session.userId)
    }

    /** `X-Org-Id` picks the workspace; without it, the user's first one. Not a member: 403. */
    private fun scopeOrg(req: Req) {
        val id = req.header("X-Org-Id")?.takeIf { it.isNotBlank() }
        req.org = if (id == null) {
            state.orgs.values.firstOrNull { it.role(req.user.id) != null } ?: forbidden("You are not in any workspace.")
        } else {
            state.orgs[id]?.takeIf { it.role(req.user.id) != null } ?: forbidden("You are not a member of this workspace.")
        }
    }

    private inline fun <T> locked(block: StubState.() -> T): T = synchronized(state) { state.block() }

    // ── Hooks for tests ──────────────────────────────────────────────────

    /** Mails sent (two-factor codes); the newest last. */
    val outbox: List<Email> get() = locked { this.outbox.toList() }
    /** Pushes sent to registered device tokens; hand `data` to the app's messaging service. */
    val pushes: List<Push> get() = locked { this.pushes.toList() }
    /** The newest emailed sign-in code sent to [email]. */
    fun lastEmailCode(email: String): String? = outbox.lastOrNull { it.to.equals(email, ignoreCase = true) }?.code
    /** What an authenticator app shows now for [email]'s TOTP secret. */
    fun totpCode(email: String): String = locked { Totp.code(userByEmail(email)?.totpSecret ?: error("$email has no TOTP"), now()) }

    /** `X-Dorbera-Min-App` on every response while set. */
    var minAppCode: Int?
        get() = locked { this.minAppCode }
        set(value) = locked { this.minAppCode = value }
    /** Whether a new support chat reports staff on hand. */
    var supportStaffed: Boolean
        get() = locked { this.supportStaffed }
        set(value) = locked { this.supportStaffed = value }
    /** Whether a new support chat is answered first by the assistant. */
    var supportAi: Boolean
        get() = locked { this.supportAi }
        set(value) = locked { this.supportAi = value }

    /** A one-time code that links a device to [email]'s account (what a signed-in web session shows as a QR code). */
    fun createLinkCode(email: String, ttl: Duration = Duration.ofMinutes(10)): String = locked {
        val user = userByEmail(email) ?: error("No user $email")
        LinkCode(digits(4) + "-" + secret("l").takeLast(8), user.id, now().plus(ttl)).also { linkCodes[it.code] = it }.code
    }
    /** The deep link form of a link code, for the app's `dorbera://` handler. */
    fun linkUri(code: String, linkHost: String = host): String = "dorbera://link?h=$linkHost&c=$code"

    /** Every access token stops working (the next call gets 401 and the app refreshes). */
    fun expireAccessTokens() = locked { accessTokens.clear() }
    /** Remote sign-out: ends [email]'s sessions and pushes `logout` to the devices. */
    fun signOutEverywhere(email: String) = locked {
        val user = userByEmail(email) ?: error("No user $email")
        push(user.id, mapOf("kind" to "logout"))
        sessions.values.filter { it.userId == user.id }.forEach(::revoke)
    }

    /** A customer texts one of our lines; returns the message id. A picture is stored as media. */
    fun receiveMessage(from: String, to: String, body: String?, picture: ByteArray? = null, pictureType: String = "image/png"): String = locked {
        val mediaIds = picture?.let { bytes ->
            val org = inboxByE164(to)?.orgId ?: notFound("Line $to")
            listOf(Media(id("med"), org, pictureType, bytes, now()).also { media[it.id] = it }.id)
        } ?: emptyList()
        this.receiveMessage(from, to, body, mediaIds).id
    }

    /** A customer calls one of our lines; returns the `incoming_call` push payload (also in [pushes]). */
    fun ringIncomingCall(from: String, to: String): Map<String, String> = locked { ringIncoming(from, to).second }
    /** Another member ([email]) answers call [callId] first. */
    fun answerElsewhere(callId: String, email: String) = locked {
        answer(calls[callId] ?: error("No call $callId"), userByEmail(email) ?: error("No user $email"))
    }
    /** The far end (customer) hangs up call [callId]; while ringing, an inbound call becomes missed. */
    fun remoteHangup(callId: String) = locked { hangup(calls[callId] ?: error("No call $callId")) }
    /** Current status of call [callId] (ringing, in_progress, on_hold, completed, canceled, missed, no-answer). */
    fun callStatus(callId: String): String? = locked { calls[callId]?.status }
    /** A customer leaves a voicemail; returns the voicemail id. */
    fun leaveVoicemail(from: String, to: String, transcript: String?, seconds: Int = 3): String = locked { this.leaveVoicemail(from, to, transcript, seconds).id }

    /** A support agent answers chat [chatId]. */
    fun supportReply(chatId: String, agentName: String, text: String, ai: Boolean = false): String = locked { this.supportReply(chatId, agentName, text, ai).id }
    /** Support ends chat [chatId]; later sends get 409. */
    fun closeSupportChat(chatId: String) = locked {
        val chat = chats[chatId] ?: error("No chat $chatId")
        chat.status = "closed"
        chatMessage(chat, "system", "This chat has ended.")
        push(chat.userId, mapOf("kind" to "support_chat", "chat_id" to chat.id, "title" to "Support", "body" to "This chat has ended."))
    }

    /** Publishes a new app release for the self-update (manifest at `app/version`, APK under `app/download/`). */
    fun publishRelease(versionCode: Int, versionName: String, notes: String?) = locked {
        release = Release(versionCode, versionName, notes, Assets.apk(versionCode, versionName))
    }

    /** Completes hosted checkout [checkoutId] (the id at the end of a `checkout_url`) through the payment side. */
    fun completeCheckout(checkoutId: String): ChargeResult = locked { this.completeCheckout(checkoutId, payments) }

    /** Printable summary of the seeded sign-ins. */
    fun describeSeed(): String = """
        |Dorbera stand-in server at $baseUrl
        |  ${Seed.OWNER_EMAIL} / ${Seed.OWNER_PASSWORD}   owner, no two-factor
        |  ${Seed.TWO_FACTOR_EMAIL} / ${Seed.TWO_FACTOR_PASSWORD}   admin, two-factor: authenticator (TOTP secret ${Seed.TOTP_SECRET}) or emailed code (printed here)
        |  ${Seed.MEMBER_EMAIL} / ${Seed.MEMBER_PASSWORD}   member, no two-factor, no billing
        |  Lines: Main ${Seed.MAIN_LINE}, Service ${Seed.SERVICE_LINE}
        |  Alice's second workspace: Lakeside Electric, line ${Seed.SECOND_LINE}, no saved card
    """.trimMargin()

    companion object {
        const val API_PREFIX = "/api/v1/"
    }
}
