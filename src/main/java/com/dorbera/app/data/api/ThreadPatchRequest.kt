package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for patching a thread. Each field is independently optional.
 */
@Serializable
data class ThreadPatchRequest(
    val status: String? = null,
    @SerialName("assigned_user_id") val assignedUserId: String? = null,
    @SerialName("clear_assignee") val clearAssignee: Boolean? = null,
)
