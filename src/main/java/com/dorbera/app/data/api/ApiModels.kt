package com.dorbera.app.data.api

import kotlinx.serialization.json.Json

private const val DEFAULT_TOKEN_TYPE = "bearer"

/** Tolerant decoder/encoder: unknown keys are ignored and nulls are not written out. */
val apiJson: Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
}

/** A login response is a [TokenPair] once its required fields are all present. */
fun LoginResponse.toTokenPair(): TokenPair? {
    // Any missing required field yields null instead of a partly filled pair.
    val access = accessToken ?: return null
    val refresh = refreshToken ?: return null
    val sessionExpiresAt = this.sessionExpiresAt ?: return null
    val sessionId = this.sessionId ?: return null
    val user = this.user ?: return null
    // A missing access expiry falls back to the session expiry, and a missing token type to
    // bearer.
    return TokenPair(
        accessToken = access,
        tokenType = tokenType ?: DEFAULT_TOKEN_TYPE,
        accessExpiresAt = accessExpiresAt ?: sessionExpiresAt,
        refreshToken = refresh,
        sessionExpiresAt = sessionExpiresAt,
        sessionId = sessionId,
        user = user,
    )
}
