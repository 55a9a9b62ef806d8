package com.dorbera.app.data.auth

import com.dorbera.app.data.api.TokenPair
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the global auth [state]. Seeds from the stored tokens: a missing or
 * expired session starts LoggedOut, otherwise LoggedIn. [signOutLocal] clears
 * the token store FIRST, then emits.
 */
@Singleton
class SessionManager @Inject constructor(
    private val tokenStore: TokenStore,
    private val versionCode: Int,
    private val onSignOut: Set<@JvmSuppressWildcards OnSignOut> = emptySet(),
) {
    /**
     * init replaces Unknown before the constructor returns.
     */
    private val _state = MutableStateFlow<SessionState>(SessionState.Unknown)
    val state: StateFlow<SessionState> = _state.asStateFlow()

    init {
        val stored = tokenStore.read()
        _state.value = when {
            stored == null -> SessionState.LoggedOut(null)
            // An unparsable expiry also lands here, and the stored tokens are left in place.
            isExpired(stored.sessionExpiresAt) -> SessionState.LoggedOut(LogoutReason.EXPIRED)
            else -> SessionState.LoggedIn(stored.userEmail, stored.userName)
        }
    }

    /** Persist a fresh token pair and flip to LoggedIn; an UpdateRequired gate stays closed. */
    fun onLoggedIn(pair: TokenPair) {
        tokenStore.write(
            StoredTokens(
                pair.accessToken,
                pair.refreshToken,
                pair.sessionExpiresAt,
                pair.user.email,
                pair.user.name,
            ),
        )
        // Written before emitting, so collectors reacting to LoggedIn can read the stored tokens.
        _state.update { if (it is SessionState.UpdateRequired) it else SessionState.LoggedIn(pair.user.email, pair.user.name) }
    }

    /**
     * Local sign-out: clear the store FIRST, then emit the state, then run the
     * registered sign-out side effects.
     */
    fun signOutLocal(reason: LogoutReason?) {
        // Clearing first means observers of LoggedOut never find stale tokens.
        tokenStore.clear()
        _state.value = SessionState.LoggedOut(reason)
        // Hooks run on the caller's thread; one that throws skips the later hooks, but the state
        // is already LoggedOut.
        onSignOut.forEach { it.onSignOut() }
    }

    /**
     * Gate on the version floor. A floor above this build enters UpdateRequired;
     * an existing UpdateRequired is kept as is. A floor not above this build
     * leaves the state unchanged.
     */
    fun onMinAppCode(minCode: Int) {
        if (minCode > versionCode) {
            // The atomic update keeps the first floor: 12 then 15 stays at 12. Any other state,
            // including LoggedIn, is replaced.
            _state.update { current ->
                if (current is SessionState.UpdateRequired) current else SessionState.UpdateRequired(minCode)
            }
        }
    }

    private fun isExpired(timestamp: String): Boolean {
        val expires = parseInstant(timestamp) ?: return true
        // An expiry equal to now counts as expired.
        return !expires.isAfter(Instant.now())
    }

    /**
     * Parses the ISO-8601 session expiry as an instant, falling back to a date-time
     * with an explicit offset; null if neither parses.
     */
    private fun parseInstant(timestamp: String): Instant? = try {
        Instant.parse(timestamp)
    } catch (_: DateTimeParseException) {
        try {
            // Offset forms that Instant.parse rejects are retried here.
            OffsetDateTime.parse(timestamp).toInstant()
        } catch (_: DateTimeParseException) {
            null
        }
    }
}
