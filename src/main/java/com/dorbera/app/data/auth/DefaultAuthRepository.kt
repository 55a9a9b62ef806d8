/*
 * Turns the auth API's password login, second-factor checks, code linking and logout into
 * LoginResult or AuthResult values, and passes each received token pair to SessionManager. An
 * IOException from a call becomes the network failure message. A non-successful response has its
 * error body decoded into an error code and message. A login that needs a second factor returns
 * the pending token and methods, which verifyTotp, verifyEmail and sendEmailCode then take.
 */
package com.dorbera.app.data.auth

import com.dorbera.app.data.api.ApiError
import com.dorbera.app.data.api.AuthApi
import com.dorbera.app.data.api.DeviceInfo
import com.dorbera.app.data.api.LinkRequest
import com.dorbera.app.data.api.LoginRequest
import com.dorbera.app.data.api.PendingRequest
import com.dorbera.app.data.api.TokenPair
import com.dorbera.app.data.api.VerifyRequest
import com.dorbera.app.data.api.apiJson
import com.dorbera.app.data.api.toTokenPair
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.SerializationException
import retrofit2.Response

@Singleton
class DefaultAuthRepository @Inject constructor(
    private val api: AuthApi,
    private val sessionManager: SessionManager,
    private val deviceInfo: DeviceInfo,
) : AuthRepository {

    override suspend fun login(email: String, password: String): LoginResult {
        val response = try {
            api.login(LoginRequest(email.trim(), password, deviceInfo))
        } catch (e: IOException) {
            return offlineFailure()
        }

        val body = response.body()
        // A successful response with no body also lands here; since it has no error body, the
        // result is code null with FALLBACK_MESSAGE.
        if (!response.isSuccessful || body == null) return failure(response)

        if (body.requires2fa) {
            val token = body.pendingToken
            // A second-factor prompt without a usable pending token could not be completed, so it
            // is reported as a generic failure instead.
            if (token == null || token.isBlank()) {
                return LoginResult.Failure(code = null, message = FALLBACK_MESSAGE)
            }
            return LoginResult.NeedsSecondFactor(token, body.methods)
        }

        // If toTokenPair yields null, no session is started and the generic failure is returned.
        val pair = body.toTokenPair()
            ?: return LoginResult.Failure(code = null, message = FALLBACK_MESSAGE)
        return signedIn(pair)
    }

    override suspend fun verifyTotp(pendingToken: String, code: String): LoginResult {
        return tokenPairResult(
            try {
                api.verifyTotp(VerifyRequest(pendingToken, code, deviceInfo))
            } catch (e: IOException) {
                return offlineFailure()
            },
        )
    }

    override suspend fun sendEmailCode(pendingToken: String): AuthResult {
        val response = try {
            api.sendEmailCode(PendingRequest(pendingToken))
        } catch (e: IOException) {
            return AuthResult.Failure(code = null, message = NETWORK_MESSAGE)
        }
        // The shared LoginResult failure parsing is reused, then copied into an AuthResult with
        // the same code and message.
        return if (response.isSuccessful) AuthResult.Success else failure(response).toAuthFailure()
    }

    override suspend fun verifyEmail(pendingToken: String, code: String): LoginResult {
        return tokenPairResult(
            try {
                api.verifyEmailCode(VerifyRequest(pendingToken, code, deviceInfo))
            } catch (e: IOException) {
                return offlineFailure()
            },
        )
    }

    override suspend fun linkWithCode(code: String): LoginResult {
        return tokenPairResult(
            try {
                api.link(LinkRequest(code, deviceInfo))
            } catch (e: IOException) {
                return offlineFailure()
            },
        )
    }

    override suspend fun logout() {
        // Best-effort: revoke server side, but always clear local state.
        try {
            // Only IOException is caught, so any other exception from this call leaves before
            // signOutLocal runs.
            api.logout()
        } catch (e: IOException) {
            // Offline — sign out locally regardless.
        }
        sessionManager.signOutLocal(LogoutReason.USER)
    }

    private fun signedIn(pair: TokenPair): LoginResult {
        // The session is stored before Success is returned, so callers reacting to Success find it
        // already in place.
        sessionManager.onLoggedIn(pair)
        return LoginResult.Success(email = pair.user.email, name = pair.user.name)
    }

    private fun tokenPairResult(response: Response<TokenPair>): LoginResult {
        val body = response.body()
        return if (response.isSuccessful && body != null) signedIn(body) else failure(response)
    }

    /**
     * For example, an error body decoding to code "locked" with a blank message gives
     * Failure("locked", FALLBACK_MESSAGE), and an unreadable or non-JSON body gives Failure(null,
     * FALLBACK_MESSAGE).
     */
    private fun failure(response: Response<*>): LoginResult.Failure {
        val error = apiError(response)
        val code = error?.error?.code
        val message = error?.error?.message?.takeIf { it.isNotBlank() } ?: FALLBACK_MESSAGE
        return LoginResult.Failure(code, message)
    }

    private fun apiError(response: Response<*>): ApiError? {
        val raw = try {
            // The OkHttp response body can be read only once, so the error body must not be read
            // before this.
            response.errorBody()?.string()
        } catch (e: IOException) {
            null
        } ?: return null
        return try {
            apiJson.decodeFromString(ApiError.serializer(), raw)
        } catch (e: SerializationException) {
            null
        }
    }

    private fun offlineFailure() = LoginResult.Failure(code = null, message = NETWORK_MESSAGE)

    private fun LoginResult.Failure.toAuthFailure() =
        AuthResult.Failure(code = code, message = message)

    private companion object {
        const val FALLBACK_MESSAGE = "Something went wrong. Try again."
        const val NETWORK_MESSAGE = "No connection. Check your network and try again."
    }
}
