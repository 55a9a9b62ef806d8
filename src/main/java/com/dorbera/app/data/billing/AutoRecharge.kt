package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 自动充值设置；阈值与金额以 micros 计。 */
@Serializable
data class AutoRecharge(
    val enabled: Boolean = false,
    @SerialName("threshold_micros") val thresholdMicros: Long? = null,
    @SerialName("amount_micros") val amountMicros: Long? = null,
)
