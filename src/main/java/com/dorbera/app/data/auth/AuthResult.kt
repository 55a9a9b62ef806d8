package com.dorbera.app.data.auth

/**
 * Outcome of an auth endpoint that hands over no fresh tokens, such as
 * [AuthRepository.sendEmailCode]. `code` is the server's error code when
 * one is known, and may be null.
 */
sealed interface AuthResult {
    data object Success : AuthResult

    /**
     * message is never null, so it can be shown even without a code.
     */
    data class Failure(
        val code: String?,
        val message: String,
    ) : AuthResult
}
