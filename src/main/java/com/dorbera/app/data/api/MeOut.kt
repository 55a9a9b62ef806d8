/*
 * Decodes a JSON object with kotlinx.serialization; only id is required, and a missing email,
 * full_name or memberships key takes its default.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MeOut(
    val id: String,
    val email: String = "",
    @SerialName("full_name") val fullName: String? = null,
    val memberships: List<Membership> = emptyList(),
)
