/*
 * Holds one thread member decoded from JSON, mapping snake_case keys to camelCase properties.
 */
package com.dorbera.app.ui.thread

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userId is required; a missing email, name or role decodes as an empty string.
 */
@Serializable
data class MemberOut(
    @SerialName("user_id") val userId: String,
    val email: String = "",
    @SerialName("full_name") val fullName: String = "",
    @SerialName("role_name") val roleName: String = "",
)
