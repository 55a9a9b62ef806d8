package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// One organisation membership of the current user.
@Serializable
data class Membership(
    @SerialName("org_id") val orgId: String,
    @SerialName("org_name") val orgName: String = "",
    @SerialName("org_slug") val orgSlug: String? = null,
    @SerialName("role_name") val roleName: String? = null,
)
