package com.dorbera.app.push

/** Supplies the current push registration token. */
interface PushTokenSource {
    /**
     * Null when no token is available, and the registrar then skips registration.
     */
    suspend fun currentToken(): String?
}
