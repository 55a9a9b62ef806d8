/*
 * SessionManager exposes these states; onLoggedIn and onMinAppCode keep an existing
 * UpdateRequired, while signOutLocal replaces any state with LoggedOut.
 */
package com.dorbera.app.data.auth

/** Global session state. */
sealed interface SessionState {
    data object Unknown : SessionState
    data class LoggedIn(val email: String, val name: String?) : SessionState
    data class LoggedOut(val reason: LogoutReason?) : SessionState
    data class UpdateRequired(val minCode: Int) : SessionState
}
