package com.dorbera.app.data.auth

private const val GENERIC_MESSAGE = "Something went wrong. Try again."
private const val NO_CONNECTION_MESSAGE = "No connection. Check your network and try again."

/**
 * The device-auth entry points: password login, the link-code
 * alternative, the 2FA verify + resend flow, and logout.
 */
interface AuthRepository {
    suspend fun login(email: String, password: String): LoginResult

    suspend fun linkWithCode(code: String): LoginResult

    /**
     * Both verify calls take the pending token from the login step.
     */
    suspend fun verifyTotp(
        pendingToken: String,
        code: String,
    ): LoginResult

    suspend fun verifyEmail(
        pendingToken: String,
        code: String,
    ): LoginResult

    /**
     * Returns AuthResult because resending a code hands over no tokens.
     */
    suspend fun sendEmailCode(pendingToken: String): AuthResult

    suspend fun logout()
}
