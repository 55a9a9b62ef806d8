/*
 * Holds a billing summary decoded from JSON whose snake_case keys map to camelCase properties,
 * with money amounts as Long micros. Every property has a default, so a missing key decodes to
 * zero, null or false.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The last top-up stays a raw JsonObject, so decoding accepts any shape for it.
 */
@Serializable
data class BillingSummary(
    @SerialName("balance_micros") val balanceMicros: Long = 0,
    @SerialName("reserved_micros") val reservedMicros: Long = 0,
    @SerialName("available_micros") val availableMicros: Long = 0,
    val warning: String? = null,
    @SerialName("auto_recharge") val autoRecharge: AutoRecharge? = null,
    @SerialName("telephony_prepaid") val telephonyPrepaid: Boolean = false,
    @SerialName("last_topup") val lastTopUp: JsonObject? = null,
    @SerialName("warn_threshold_micros") val warnThresholdMicros: Long = 0,
    @SerialName("avg_daily_spend_micros") val avgDailySpendMicros: Long = 0,
)
