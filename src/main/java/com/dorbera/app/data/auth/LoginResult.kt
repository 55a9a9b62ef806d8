/*
 * Models the three login outcomes as a sealed hierarchy, so a `when` over a result can be
 * exhaustive.
 */
package com.dorbera.app.data.auth

/** Outcome of a login. */
sealed interface LoginResult {
    data class Success(val email: String, val name: String?) : LoginResult
    data class NeedsSecondFactor(val pendingToken: String, val methods: List<String>) : LoginResult
    data class Failure(val code: String?, val message: String) : LoginResult
}
