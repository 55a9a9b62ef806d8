/*
 * Adds the selected org id as a request header, reading the store's current value on every
 * request, so a new selection applies to the next call without rebuilding the client.
 */
package com.dorbera.app.data.net

import com.dorbera.app.data.org.OrgStore
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

private const val ORG_ID_HEADER = "X-Org-Id"

private const val AUTH_PATH_SEGMENT = "/auth/"

private const val APP_VERSION_PATH = "/app/version"

/**
 * Adds `X-Org-Id` to requests once an org is selected, unless the header is already set.
 * Auth endpoints and `/app/version` are exempt.
 */
class OrgHeaderInterceptor(private val orgStore: OrgStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val orgId = orgStore.selectedOrgId.value
        // Each skip case forwards the original request untouched, and a header the caller already
        // set wins over the store's value.
        if (orgId == null || !isOrgScoped(request.url) || request.header(ORG_ID_HEADER) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder().header(ORG_ID_HEADER, orgId).build(),
        )
    }

    private fun isOrgScoped(url: HttpUrl): Boolean {
        val path = url.encodedPath
        // This is a substring match, so a path with an /auth/ segment anywhere, such as
        // /v1/auth/login, is exempt.
        if (path.contains(AUTH_PATH_SEGMENT)) return false
        if (path.endsWith(APP_VERSION_PATH)) return false
        return true
    }
}
