package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer to a password login: either the token fields (see [toTokenPair]) or, when
 * [requires2fa] is set, a pending token and the second-factor methods on offer.
 */
@Serializable
data class LoginResponse(
    @SerialName("access_token") val accessToken: String? = null,
    @SerialName("token_type") val tokenType: String? = null,
    @SerialName("access_expires_at") val accessExpiresAt: String? = null,
    @SerialName("refresh_token") val refreshToken: String? = null,
    @SerialName("session_expires_at") val sessionExpiresAt: String? = null,
    @SerialName("session_id") val sessionId: String? = null,
    val user: AuthUser? = null,
    @SerialName("requires_2fa") val requires2fa: Boolean = false,
    @SerialName("pending_token") val pendingToken: String? = null,
    val methods: List<String> = emptyList(),
)
