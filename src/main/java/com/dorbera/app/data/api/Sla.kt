package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response deadline of a conversation; breached once due_at has passed unanswered.
 */
@Serializable
data class Sla(
    @SerialName("due_at") val dueAt: String? = null,
    val breached: Boolean = false,
)
