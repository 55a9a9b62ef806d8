/*
 * Holds one message record decoded from JSON with kotlinx.serialization, and @SerialName maps the
 * snake_case keys onto the camelCase properties.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field defaults to null, so JSON that lacks those keys still
 * decodes.
 */
@Serializable
data class SentMessage(
    val id: String,
    @SerialName("thread_id")  val threadId: String? = null,
    val direction: String? = null,
    val status: String? = null,
    @SerialName("from_e164")  val fromE164: String? = null,
    @SerialName("to_e164")    val toE164: String? = null,
    val body: String? = null,
    @SerialName("error_code") val errorCode: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("failure_reason_public") val failureReasonPublic: String? = null,
)
