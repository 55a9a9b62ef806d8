/*
 * Serializable request body with an optional list of notification ids and an optional all flag,
 * both null by default.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsReadRequest(
    val ids: List<String>? = null,
    val all: Boolean? = null,
)
