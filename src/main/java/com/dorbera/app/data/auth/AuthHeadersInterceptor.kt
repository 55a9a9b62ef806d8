package com.dorbera.app.data.auth

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

private const val APP_HEADER = "X-Dorbera-App"
private const val APP_HEADER_VALUE = "android"
private const val AUTHORIZATION_HEADER = "Authorization"
private const val BEARER_PREFIX = "Bearer "
private const val MIN_APP_HEADER = "X-Dorbera-Min-App"

// Paths reachable before an access token exists.
private const val DEVICE_LOGIN_PATH = "/auth/device/login"
/**
 * The trailing slash plus contains() exempts every path under the 2FA prefix, while the other
 * paths are matched by suffix.
 */
private const val DEVICE_2FA_PATH = "/auth/device/2fa/"
private const val DEVICE_REFRESH_PATH = "/auth/device/refresh"
private const val DEVICE_LINK_PATH = "/auth/device/link"

/**
 * OkHttp interceptor that stamps every outgoing call with the
 * `X-Dorbera-App: android/<versionCode>` header, attaches
 * `Authorization: Bearer <access>` to every authenticated request, and
 * passes `X-Dorbera-Min-App` from the response to
 * [SessionManager.onMinAppCode].
 *
 * The access token is sent for everything except the calls that run
 * before one exists, recognized by request path. The token is read from
 * [TokenStore] on every request rather than cached, so the current
 * access token is always the one sent.
 */
class AuthHeadersInterceptor(
    private val sessionManager: SessionManager,
    private val tokenStore: TokenStore,
    appVersionCode: Int,
) : Interceptor {
    private val appHeaderValue = "$APP_HEADER_VALUE/$appVersionCode"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any value already set on the request.
        val builder = request.newBuilder()
            .header(APP_HEADER, appHeaderValue)

        if (request.requiresAccessToken()) {
            // With no stored tokens the request goes out without Authorization rather than failing
            // here.
            tokenStore.read()?.let { tokens ->
                builder.header(AUTHORIZATION_HEADER, BEARER_PREFIX + tokens.accessToken)
            }
        }

        val response = chain.proceed(builder.build())
        // A missing or non-numeric value is ignored; any response carrying the header is reported,
        // error responses included.
        response.header(MIN_APP_HEADER)?.toIntOrNull()?.let(sessionManager::onMinAppCode)
        return response
    }

    private fun Request.requiresAccessToken(): Boolean {
        val path = url.encodedPath
        return !isUnauthenticatedPath(path)
    }

    /**
     * Matching on the encoded path suffix keeps this independent of any base-path prefix.
     */
    private fun isUnauthenticatedPath(path: String): Boolean =
        path.endsWith(DEVICE_LOGIN_PATH) ||
            path.contains(DEVICE_2FA_PATH) ||
            path.endsWith(DEVICE_REFRESH_PATH) ||
            path.endsWith(DEVICE_LINK_PATH)
}
