/*
 * Request body for token registration; appVersion serializes as app_version, and the other fields
 * keep their names.
 */
package com.dorbera.app.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushTokenRequest(
    val token: String,
    val platform: String,
    @SerialName("app_version") val appVersion: String,
)
