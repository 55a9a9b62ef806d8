/*
 * Serializable inbox record; number_id and my_role map to numberId and myRole, and an absent
 * color, role or departments decodes to null, "member" or an empty list.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Inbox(
    val id: String,
    val name: String,
    val color: String? = null,
    val e164: String,
    @SerialName("number_id") val numberId: String,
    @SerialName("my_role") val myRole: String = "member",
    val departments: List<Department> = emptyList(),
)
