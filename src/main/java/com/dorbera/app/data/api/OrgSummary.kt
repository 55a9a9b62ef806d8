/*
 * Serializable organization entry: decoding fails without id, while name may be missing or null.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class OrgSummary(
    val id: String,
    val name: String? = null,
)
