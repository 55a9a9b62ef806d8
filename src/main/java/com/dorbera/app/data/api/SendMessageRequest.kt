/*
 * Describes the JSON body for sending a message; from and media IDs are optional.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendMessageRequest(
    val to: String,
    val body: String,
    val from: String? = null,
    @SerialName("media_ids") val mediaIds: List<String> = emptyList(),
)
