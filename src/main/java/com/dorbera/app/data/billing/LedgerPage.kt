/*
 * One decoded page of ledger entries.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields decode to an empty list and a null cursor.
 */
@Serializable
data class LedgerPage(
    val entries: List<LedgerEntry> = emptyList(),
    @SerialName("next_cursor") val nextCursor: String? = null,
)
