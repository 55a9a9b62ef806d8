package com.dorbera.app.data.api

import retrofit2.Response

/**
 * Returns the body of a successful [Response], or throws [ApiException] carrying the
 * API's human `error.message` (falling back to the HTTP status code).
 */
fun <T> Response<T>.bodyOrThrow(): T {
    if (!isSuccessful) {
        throw ApiException(code(), apiErrorMessage() ?: "HTTP ${code()}")
    }
    // A 2xx with no body, such as 204, still throws here.
    return body() ?: throw ApiException(code(), "Empty response body")
}

/** Throws [ApiException] unless the response is 2xx. */
fun Response<*>.requireSuccessful() {
    if (!isSuccessful) {
        throw ApiException(code(), apiErrorMessage() ?: "HTTP ${code()}")
    }
}

/** The non-blank `error.message` from the error body, or null if absent or unparseable. */
fun Response<*>.apiErrorMessage(): String? {
    // Reading the error body consumes it, so call this at most once per response.
    val raw = errorBody()?.string()?.takeIf { it.isNotBlank() } ?: return null
    // Malformed or non-JSON error bodies yield null instead of throwing.
    return runCatching { apiJson.decodeFromString(ApiError.serializer(), raw).error.message }
        .getOrNull()
        ?.takeIf { it.isNotBlank() }
}
