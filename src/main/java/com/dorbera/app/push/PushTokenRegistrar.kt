/*
 * Sends this device's push token to the backend through PushApi, tagged with the Android platform
 * and the injected app version, and reports whether the server accepted it.
 */
package com.dorbera.app.push

import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

private const val PLATFORM_ANDROID = "android"

/** Registers the device push token with the backend. */
@Singleton
class PushTokenRegistrar @Inject constructor(
    private val api: PushApi,
    private val tokenSource: PushTokenSource,
    @Named("appVersionName") private val appVersion: String,
) {
    /** @return true when the token was accepted by the server. */
    suspend fun register(token: String? = null): Boolean {
        // An explicit token wins; otherwise the token source is asked, and it may return null.
        val pushToken = token ?: tokenSource.currentToken()
        if (pushToken.isNullOrBlank()) return false
        return try {
            val response = api.register(
                PushTokenRequest(
                    token = pushToken,
                    platform = PLATFORM_ANDROID,
                    appVersion = appVersion,
                ),
            )
            response.isSuccessful
        } catch (e: IOException) {
            // Network failures count as a rejection instead of propagating.
            false
        }
    }
}
