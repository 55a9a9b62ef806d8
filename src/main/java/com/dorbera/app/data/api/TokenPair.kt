package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The tokens the device auth endpoints hand over (login, 2FA verify, link, refresh). Every field
 * is required, so a body missing one fails to decode instead of storing a partial session.
 */
@Serializable
data class TokenPair(
    @SerialName("access_token") val accessToken: String,
    @SerialName("token_type") val tokenType: String,
    @SerialName("access_expires_at") val accessExpiresAt: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("session_expires_at") val sessionExpiresAt: String,
    @SerialName("session_id") val sessionId: String,
    val user: AuthUser,
)

/** The signed-in user carried with a token pair; only the email is required. */
@Serializable
data class AuthUser(
    val email: String,
    val name: String? = null,
)
