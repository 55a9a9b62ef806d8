package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One signed-in device session of the current user, as listed by `me/sessions`. */
@Serializable
data class SessionOut(
    val id: String,
    val name: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    val current: Boolean = false,
)
