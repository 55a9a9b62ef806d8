/*
 * Error code and message, both optional, decoded as null when absent.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorBody(
    val code: String? = null,
    val message: String? = null,
)
