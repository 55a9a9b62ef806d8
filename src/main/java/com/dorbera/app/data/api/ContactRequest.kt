package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of create and update contact. Null names are left out of the JSON; phones is the full list.
 */
@Serializable
data class ContactRequest(
    @SerialName("display_name") val displayName: String,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    val phones: List<ContactPhone>,
)
