package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One number of a contact. Also stored as JSON in the contacts cache (see DorberaConverters), so
 * renaming a field changes how cached rows read back. A missing label or is_primary decodes as
 * "" or false.
 */
@Serializable
data class ContactPhone(
    val e164: String,
    val label: String = "",
    @SerialName("is_primary") val isPrimary: Boolean = false,
)
