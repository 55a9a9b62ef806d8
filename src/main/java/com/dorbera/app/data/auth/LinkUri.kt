package com.dorbera.app.data.auth

import java.net.URI
import java.net.URISyntaxException

private const val SCHEME = "dorbera"
private const val PARAM_HOST = "h"
private const val PARAM_CODE = "c"

/**
 * Parses a `dorbera://` deep link carrying an opaque code.
 * `dorbera://...?h=<host>&c=<code>` -> code, guarded by a host match.
 * Returns null for an unparsable URI, any other scheme, a missing or
 * mismatched `h` parameter (compared case-insensitively with [expectedHost]),
 * or a missing/blank code.
 */
fun parseLinkUri(raw: String, expectedHost: String): String? {
    val uri = try {
        URI(raw)
    } catch (_: URISyntaxException) {
        return null
    }
    // A relative URI has no scheme, and the null compares unequal, so it is rejected.
    if (!SCHEME.equals(uri.scheme, ignoreCase = true)) return null
    // The query is not percent-decoded, so an encoded host such as a%2Eb never matches a.b, and
    // the code is returned still encoded.
    val params = queryParams(uri.rawQuery)
    // The token host must equal the expected host.
    val tokenHost = params[PARAM_HOST] ?: return null
    if (!tokenHost.equals(expectedHost, ignoreCase = true)) return null
    val code = params[PARAM_CODE]
    return code?.takeIf { it.isNotBlank() }
}

/** Splits a raw query string into key-value pairs without percent-decoding; entries without a key are skipped. */
private fun queryParams(query: String?): Map<String, String> {
    if (query.isNullOrEmpty()) return emptyMap()
    return query.split('&').mapNotNull { pair ->
        val idx = pair.indexOf('=')
        // Entries with no '=' or an empty key are dropped; with a repeated key, toMap keeps the
        // last value.
        if (idx <= 0) null else pair.substring(0, idx) to pair.substring(idx + 1)
    }.toMap()
}
