package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A balance ledger row. */
@Serializable
data class LedgerEntry(
    val id: String,
    @SerialName("entry_type") val entryType: String,
    @SerialName("amount_micros") val amountMicros: Long,
    @SerialName("balance_after_micros") val balanceAfterMicros: Long = 0L,
    val reference: String? = null,
    val note: String? = null,
    @SerialName("created_at") val createdAt: String = "",
)
