package com.dorbera.app.data.api

/**
 * A non-2xx API reply. Not an IOException, so callers can tell a server refusal from a network
 * failure.
 */
class ApiException(
    val statusCode: Int,
    message: String,
) : RuntimeException(message)
