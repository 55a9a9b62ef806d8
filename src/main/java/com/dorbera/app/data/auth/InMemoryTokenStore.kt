/*
 * Keeps tokens in one volatile field, so a write on one thread is seen by later reads elsewhere.
 */
package com.dorbera.app.data.auth

/** Volatile [TokenStore] with no persistence. */
class InMemoryTokenStore(initial: StoredTokens? = null) : TokenStore {
    @Volatile
    private var tokens: StoredTokens? = initial

    override fun read(): StoredTokens? = tokens
    override fun write(tokens: StoredTokens) {
        this.tokens = tokens
    }
    override fun clear() {
        tokens = null
    }
}
