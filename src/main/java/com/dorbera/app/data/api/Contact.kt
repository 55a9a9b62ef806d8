package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A contact of the organisation. Only id is required; absent fields decode as an empty name,
 * no phones, or null.
 */
@Serializable
data class Contact(
    val id: String,
    @SerialName("display_name") val displayName: String = "",
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    val phones: List<ContactPhone> = emptyList(),
    @SerialName("created_at") val createdAt: String? = null,
)
