/*
 * Holds one user mentioned in a note; the JSON must include user_id.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NoteMention(
    @SerialName("user_id") val userId: String,
    val name: String = "",
)
