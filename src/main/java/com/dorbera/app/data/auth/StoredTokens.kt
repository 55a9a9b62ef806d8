/*
 * Persisted login that SessionManager writes on login; an unparsable sessionExpiresAt counts as
 * expired.
 */
package com.dorbera.app.data.auth

data class StoredTokens(
    val accessToken: String,
    val refreshToken: String,
    val sessionExpiresAt: String,
    val userEmail: String,
    val userName: String?,
)
