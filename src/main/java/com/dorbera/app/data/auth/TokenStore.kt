/*
 * Persistence contract for the token pair that TokenRefresher reads before and inside its lock.
 */
package com.dorbera.app.data.auth

/** 令牌持久化抽象。 */
interface TokenStore {
    fun read(): StoredTokens?
    fun write(tokens: StoredTokens)
    fun clear()
}
