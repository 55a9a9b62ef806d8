package com.dorbera.app.data.auth

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

/**
 * Turns a link URI into a call to [AuthRepository.linkWithCode], but
 * only from [SessionState.LoggedOut].
 *
 * [expectedHost] is the host the URI must carry for its code to be
 * accepted. [sessionState] is read on every [handle] call rather than
 * snapshotted at construction.
 */
@Singleton
class DeepLinkHandler
@Inject
constructor(
    private val repository: AuthRepository,
    private val expectedHost: String,
    private val sessionState: StateFlow<SessionState>,
) {
    /**
     * Processes [rawUri]. Returns `true` only when this call actually
     * drove a successful link handshake; `false` covers every other case
     * (already logged in, malformed URI, wrong host, or a failed link
     * attempt).
     */
    suspend fun handle(rawUri: String?): Boolean {
        if (rawUri.isNullOrBlank()) return false
        val code = parseLinkUri(rawUri, expectedHost) ?: return false
        // The state is read after parsing, just before the link call, so the latest session value
        // decides.
        if (sessionState.value !is SessionState.LoggedOut) return false
        // Any non-success result becomes false, and its details are dropped.
        return repository.linkWithCode(code) is LoginResult.Success
    }
}
