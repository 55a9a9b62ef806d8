package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing items or unread_count decode as an empty list and zero.
 */
@Serializable
data class NotificationPage(
    val items: List<NotificationOut> = emptyList(),
    @SerialName("unread_count") val unreadCount: Int = 0,
)
