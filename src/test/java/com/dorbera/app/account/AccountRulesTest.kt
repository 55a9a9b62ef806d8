/*
 * Checks the auth and session rules on the app's own classes, in plain JVM tests. Some tests run
 * against a StubServer, and those always stop it in a finally block. AuthedApp wires the same
 * stack the app uses, with the app version code fixed at 20: a token store, a SessionManager,
 * header and org interceptors, a TokenRefresher authenticator and Retrofit APIs. MutableClock lets
 * a test move the stub server's time forward by assignment.
 */
package com.dorbera.app.account

import com.dorbera.app.data.api.AuthApi
import com.dorbera.app.data.api.MeApi
import com.dorbera.app.data.api.apiJson
import com.dorbera.app.data.auth.AuthHeadersInterceptor
import com.dorbera.app.data.auth.DeepLinkHandler
import com.dorbera.app.data.auth.DefaultAuthRepository
import com.dorbera.app.data.auth.DeviceInfoProvider
import com.dorbera.app.data.auth.InMemoryTokenStore
import com.dorbera.app.data.auth.LoginResult
import com.dorbera.app.data.auth.LogoutReason
import com.dorbera.app.data.auth.OnSignOut
import com.dorbera.app.data.auth.SessionManager
import com.dorbera.app.data.auth.SessionState
import com.dorbera.app.data.auth.StoredTokens
import com.dorbera.app.data.auth.TokenRefresher
import com.dorbera.app.data.auth.parseLinkUri
import com.dorbera.app.data.net.OrgHeaderInterceptor
import com.dorbera.app.data.org.OrgStore
import com.dorbera.app.data.security.AppLockManager
import com.dorbera.app.data.security.AppLockSettings
import com.dorbera.app.ui.auth.isExpiredSession
import com.dorbera.app.ui.nav.pushTargetFromExtras
import com.dorbera.app.update.UpdateManifestApi
import com.dorbera.stubserver.Seed
import com.dorbera.stubserver.StubServer
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The rules the account jobs rest on, on the app's own classes (plain JVM). */
class AccountRulesTest {

    @Test
    fun linkUriNeedsTheSchemeTheHostAndACode() {
        // A well-formed link returns its code when the h parameter matches the expected host.
        assertEquals("1234-abcd", parseLinkUri("dorbera://link?h=app.example&c=1234-abcd", "app.example"))
        // The scheme and host match without regard to case, and parameter order does not matter.
        assertEquals("9", parseLinkUri("DORBERA://x?c=9&h=App.Example", "app.example"))
        assertNull(parseLinkUri("https://link?h=app.example&c=1", "app.example"))
        assertNull(parseLinkUri("dorbera://link?h=evil.example&c=1", "app.example"))
        // A percent-encoded host is refused, even though it decodes to the expected one.
        assertNull(parseLinkUri("dorbera://link?h=app%2Eexample&c=1", "app.example"))
        // An empty code, a missing code, a missing query and a host containing a space all give
        // null.
        assertNull(parseLinkUri("dorbera://link?h=app.example&c=", "app.example"))
        assertNull(parseLinkUri("dorbera://link?h=app.example", "app.example"))
        assertNull(parseLinkUri("dorbera://link", "app.example"))
        assertNull(parseLinkUri("dorbera://link?h=app example&c=1", "app.example"))
    }

    @Test
    fun deepLinkIsIgnoredUnlessSignedOut() = runBlocking {
        val server = StubServer().start()
        try {
            val app = AuthedApp(server)
            val handler = DeepLinkHandler(app.repository, "127.0.0.1", app.session.state)
            val code = server.createLinkCode(Seed.MEMBER_EMAIL)
            // A link naming another host and plain text are both rejected before any redemption.
            assertFalse(handler.handle(server.linkUri(code, "elsewhere.example")))
            assertFalse(handler.handle("not a link"))
            assertTrue(handler.handle(server.linkUri(code)))
            // Redeeming the link signs in as the member the code was created for.
            assertEquals(SessionState.LoggedIn(Seed.MEMBER_EMAIL, "Carol Diaz"), app.session.state.value)
            // Signed in: another link is not redeemed.
            val other = server.createLinkCode(Seed.OWNER_EMAIL)
            assertFalse(handler.handle(server.linkUri(other)))
            // The refused link's code is still unused in the server state, which is read under its
            // lock.
            assertTrue(synchronized(server.state) { other in server.state.linkCodes })
        } finally {
            server.stop()
        }
    }

    @Test
    fun twoFactorSessionExpiryAndNotificationTargets() {
        // Only the "unauthenticated" code paired with the expired-session message counts as
        // expired. The same code with another message does not, and neither does another code.
        assertTrue(isExpiredSession("unauthenticated", "Your sign-in session expired. Sign in again."))
        assertFalse(isExpiredSession("unauthenticated", "Wrong code."))
        assertFalse(isExpiredSession("invalid_code", "This sign-in session is fine."))

        // This helper feeds extras from a map. getBoolean answers true only for the open_inbox
        // key, and only when openInbox is set.
        fun target(vararg extras: Pair<String, String>, openInbox: Boolean = false) =
            pushTargetFromExtras(get = { extras.toMap()[it] }, getBoolean = { openInbox && it == "dorbera.open_inbox" })
        // All four extras give a thread target carrying each value.
        val thread = target("dorbera.org" to "org_1", "dorbera.our" to "+1", "dorbera.contact" to "+2", "dorbera.thread" to "thr_1")!!
        assertEquals(listOf("org_1", "+1", "+2", "thr_1"), listOf(thread.orgId, thread.ourE164, thread.contactE164, thread.threadId))
        // Without an org and with a blank contact there is no target; with no extras at all there
        // is none either.
        assertNull(target("dorbera.our" to "+1", "dorbera.contact" to " "))
        assertNull(target())
        // An org plus the open_inbox flag gives an inbox target without a number pair.
        val inbox = target("dorbera.org" to "org_1", openInbox = true)!!
        assertEquals("org_1", inbox.orgId)
        assertFalse(inbox.hasPair)
    }

    @Test
    fun sessionStartsFromTheStoredTokensAndKeepsTheFirstVersionFloor() {
        fun stored(expires: String) = InMemoryTokenStore(StoredTokens("a", "r", expires, "ann@example.com", "Ann"))
        // With no stored tokens, the session starts LoggedOut with no reason.
        assertEquals(SessionState.LoggedOut(null), SessionManager(InMemoryTokenStore(), 20).state.value)
        assertEquals(SessionState.LoggedIn("ann@example.com", "Ann"), SessionManager(stored("2999-01-01T00:00:00Z"), 20).state.value)
        // A future expiry with a zone offset is accepted just as a Z timestamp is.
        assertEquals(SessionState.LoggedIn("ann@example.com", "Ann"), SessionManager(stored("2999-01-01T00:00:00+02:00"), 20).state.value)
        assertEquals(SessionState.LoggedOut(LogoutReason.EXPIRED), SessionManager(stored("2001-01-01T00:00:00Z"), 20).state.value)
        // A past or unparsable expiry starts the session as LoggedOut(EXPIRED).
        assertEquals(SessionState.LoggedOut(LogoutReason.EXPIRED), SessionManager(stored("next week"), 20).state.value)

        val session = SessionManager(stored("2999-01-01T00:00:00Z"), 20)
        // A floor equal to the app's own code 20 leaves the session signed in.
        session.onMinAppCode(20)
        assertTrue(session.state.value is SessionState.LoggedIn)
        session.onMinAppCode(22)
        session.onMinAppCode(25)
        // The first floor above 20, which is 22, is kept; the later 25 does not replace it.
        assertEquals(SessionState.UpdateRequired(22), session.state.value)

        // Hooks run after the tokens are gone and the state is LoggedOut.
        val store = stored("2999-01-01T00:00:00Z")
        val seen = mutableListOf<Any?>()
        // lateinit lets the hook read the manager it is passed to.
        lateinit var manager: SessionManager
        manager = SessionManager(store, 20, setOf(OnSignOut { seen += store.read(); seen += manager.state.value }))
        manager.signOutLocal(LogoutReason.USER)
        // The hook saw no stored tokens and a LoggedOut(USER) state, so it ran after both were
        // cleared.
        assertEquals(listOf(null, SessionState.LoggedOut(LogoutReason.USER)), seen)
    }

    @Test
    fun appLockEngagesAfterAMinuteInTheBackgroundOnlyWhenOnAndSignedIn() {
        var now = 0L
        val enabled = MutableStateFlow(true)
        val settings = object : AppLockSettings {
            override val enabled = enabled
            override suspend fun setEnabled(enabled: Boolean) { this.enabled.value = enabled }
        }
        val session = MutableStateFlow<SessionState>(SessionState.LoggedIn("ann@example.com", null))
        // The clock is the local now variable. Dispatchers.Unconfined applies session and setting
        // changes inside the assignment that makes them, so each following assertion already sees
        // the result.
        val lock = AppLockManager(settings, session, { now }, CoroutineScope(Dispatchers.Unconfined))
        // A cold start with the lock on and a session is locked.
        assertTrue(lock.locked.value)
        lock.unlock()

        // This helper makes one trip away of the given length, reports whether it locked, and
        // unlocks again so that trips stay independent.
        fun away(millis: Long): Boolean {
            lock.onBackground()
            now += millis
            lock.onForeground()
            return lock.locked.value.also { lock.unlock() }
        }
        assertFalse(away(59_999))
        // The threshold is inclusive: 59,999 ms away stays unlocked, while 60,000 ms locks.
        assertTrue(away(60_000))
        // Coming back without having left does nothing.
        now += 120_000
        lock.onForeground()
        assertFalse(lock.locked.value)

        // Leaving the session or turning the lock off drops a lock and keeps it off.
        lock.onBackground(); now += 60_000; lock.onForeground()
        assertTrue(lock.locked.value)
        // Signing out clears a held lock at once, and while signed out a ten-minute absence does
        // not lock.
        session.value = SessionState.LoggedOut(LogoutReason.USER)
        assertFalse(lock.locked.value)
        assertFalse(away(600_000))
        session.value = SessionState.LoggedIn("ann@example.com", null)
        lock.onBackground(); now += 60_000; lock.onForeground()
        assertTrue(lock.locked.value)
        // Turning the lock setting off clears a held lock in the same way.
        enabled.value = false
        assertFalse(lock.locked.value)
        assertFalse(away(600_000))
        // A fresh manager with the lock off starts unlocked even with a session.
        assertFalse(AppLockManager(settings, session, { now }, CoroutineScope(Dispatchers.Unconfined)).locked.value)
    }

    @Test
    fun refreshRetriesWithTheNewTokenWaitsOutARaceAndSignsOutWhenRefused() = runBlocking {
        val clock = MutableClock()
        val server = StubServer(clock = clock).start()
        try {
            val app = AuthedApp(server)
            // Signing in as the owner stores the first access and refresh pair.
            assertTrue(app.repository.login(Seed.OWNER_EMAIL, Seed.OWNER_PASSWORD) is LoginResult.Success)
            val first = app.store.read()!!

            server.expireAccessTokens()
            // With the access tokens expired, the call still succeeds: the authenticator refreshed
            // and retried, replacing both tokens.
            assertTrue(app.me.me().isSuccessful)
            val second = app.store.read()!!
            assertNotEquals(first.accessToken, second.accessToken)
            assertNotEquals(first.refreshToken, second.refreshToken)

            // Another process refreshed with the old token moments ago (409): no sign-out, the call fails.
            app.store.write(first)
            server.expireAccessTokens()
            assertEquals(401, app.me.me().code())
            assertTrue(app.session.state.value is SessionState.LoggedIn)

            // Reused later, the old refresh token ends the session: signed out as a remote sign-out.
            clock.now = clock.now.plusSeconds(11)
            // With the clock 11 seconds on, the same old refresh token ends the session. The state
            // becomes LoggedOut(REMOTE) and the stored tokens are cleared.
            assertEquals(401, app.me.me().code())
            assertEquals(SessionState.LoggedOut(LogoutReason.REMOTE), app.session.state.value)
            assertNull(app.store.read())

            // With no tokens at all, a 401 is handed back without a refresh.
            assertEquals(401, app.me.me().code())
        } finally {
            server.stop()
        }
    }

    @Test
    fun requestsCarryTheAppHeaderAndTheBearerAndOrgWhereTheyApply() = runBlocking {
        val server = StubServer().start()
        try {
            val seen = mutableListOf<okhttp3.Request>()
            // The recorder is added as a network interceptor, so it sees each request after the
            // app interceptors have added their headers.
            val app = AuthedApp(server) { chain -> chain.request().also { seen += it }.let(chain::proceed) }
            app.org.value = Seed.ORG_ID
            app.repository.login(Seed.OWNER_EMAIL, Seed.OWNER_PASSWORD)
            app.me.me()
            app.updates.manifest()
            // The first three recorded requests are taken as login, me and the manifest call, in
            // that order.
            val (login, me, version) = seen
            // "android/20" reflects the version code 20 that AuthedApp passes to the header
            // interceptor.
            assertEquals("android/20", login.header("X-Dorbera-App"))
            assertNull(login.header("Authorization"))
            assertNull(login.header("X-Org-Id"))
            assertEquals("android/20", me.header("X-Dorbera-App"))
            assertEquals("Bearer " + app.store.read()!!.accessToken, me.header("Authorization"))
            assertEquals(Seed.ORG_ID, me.header("X-Org-Id"))
            // The manifest request carries no org header even though an org is selected.
            assertNull(version.header("X-Org-Id"))

            // A response asking for a newer app closes the gate.
            server.minAppCode = 21
            app.me.me()
            // Server 21 is above the app's 20, so the session switches to UpdateRequired(21).
            assertEquals(SessionState.UpdateRequired(21), app.session.state.value)
            // A silent token refresh keeps the gate closed, also when later answers no longer carry the floor.
            server.minAppCode = null
            server.expireAccessTokens()
            assertTrue(app.me.me().isSuccessful)
            // Even after the server drops the floor and a refresh succeeds, the session stays at
            // UpdateRequired(21).
            assertEquals(SessionState.UpdateRequired(21), app.session.state.value)
        } finally {
            server.stop()
        }
    }
}

/** The app's auth stack as NetworkModule wires it (token store, session, header interceptor, refresher), on [server]. */
private class AuthedApp(server: StubServer, recorder: okhttp3.Interceptor? = null) {
    val store = InMemoryTokenStore()
    val session = SessionManager(store, 20)
    val org = MutableStateFlow<String?>(null)
    /**
     * The org store is backed by the org flow, so setting org.value selects an org for the next
     * request.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(AuthHeadersInterceptor(session, store, 20))
        .addInterceptor(OrgHeaderInterceptor(object : OrgStore {
            override val selectedOrgId = org
            override suspend fun select(orgId: String?) { org.value = orgId }
        }))
        .apply { recorder?.let(::addNetworkInterceptor) }
        .authenticator(TokenRefresher(server.baseUrl, store, session))
        .build()
    private val retrofit = Retrofit.Builder().baseUrl(server.baseUrl).client(client)
        .addConverterFactory(apiJson.asConverterFactory("application/json".toMediaType())).build()
    val me: MeApi = retrofit.create(MeApi::class.java)
    val updates: UpdateManifestApi = retrofit.create(UpdateManifestApi::class.java)
    /**
     * Device info is fixed, so the login call sends the same details on every run.
     */
    val repository = DefaultAuthRepository(
        retrofit.create(AuthApi::class.java), session,
        DeviceInfoProvider.deviceInfo(manufacturer = "Test", model = "JVM", release = "15"),
    )
}

/**
 * This clock returns the instant last assigned to now and is always in UTC. withZone ignores its
 * argument.
 */
private class MutableClock(var now: Instant = Instant.now()) : Clock() {
    override fun instant(): Instant = now
    override fun getZone() = ZoneOffset.UTC
    override fun withZone(zone: java.time.ZoneId?) = this
}
