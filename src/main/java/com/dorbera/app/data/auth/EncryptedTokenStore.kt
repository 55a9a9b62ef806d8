/*
 * Persists session tokens and the signed-in user's email and name in encrypted shared preferences,
 * with names encrypted by AES256-SIV and values by AES256-GCM under a master key. read returns a
 * record only when all four required entries exist, and treats the name as optional. write
 * replaces all five entries in one edit, and clear empties the whole file.
 */
package com.dorbera.app.data.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/** [TokenStore] backed by Jetpack Security's EncryptedSharedPreferences. */
class EncryptedTokenStore(context: Context) : TokenStore {

    /**
     * Holding the application context keeps this store from retaining whatever shorter-lived
     * context was passed in.
     */
    private val appContext = context.applicationContext

    // Opened lazily, on the first token access.
    private val prefs: SharedPreferences by lazy {
        // Master key setup and file opening run on the first read, write or clear, so that first
        // call pays their cost.
        val masterKey = MasterKey.Builder(appContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            appContext,
            PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    override fun read(): StoredTokens? {
        val p = prefs
        // A missing required entry, such as after clear, yields null rather than a partial record.
        val access = p.getString(KEY_ACCESS_TOKEN, null) ?: return null
        val refresh = p.getString(KEY_REFRESH_TOKEN, null) ?: return null
        val expires = p.getString(KEY_SESSION_EXPIRES_AT, null) ?: return null
        val email = p.getString(KEY_USER_EMAIL, null) ?: return null
        return StoredTokens(
            accessToken = access,
            refreshToken = refresh,
            sessionExpiresAt = expires,
            userEmail = email,
            userName = p.getString(KEY_USER_NAME, null),
        )
    }

    /**
     * apply updates memory at once and disk later, so a read right after sees the new values; a
     * null userName removes that key.
     */
    override fun write(tokens: StoredTokens) {
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, tokens.accessToken)
            .putString(KEY_REFRESH_TOKEN, tokens.refreshToken)
            .putString(KEY_SESSION_EXPIRES_AT, tokens.sessionExpiresAt)
            .putString(KEY_USER_EMAIL, tokens.userEmail)
            .putString(KEY_USER_NAME, tokens.userName)
            .apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    private companion object {
        /**
         * Changing this file name or any key below makes tokens already stored unreachable, so
         * read returns null.
         */
        const val PREFS_NAME = "dorbera_tokens"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_SESSION_EXPIRES_AT = "session_expires_at"
        const val KEY_USER_EMAIL = "user_email"
        const val KEY_USER_NAME = "user_name"
    }
}
