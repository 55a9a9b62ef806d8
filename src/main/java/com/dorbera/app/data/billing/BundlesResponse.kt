/*
 * Bundle pricing decoded from JSON: volume-discount threshold and rate, a workspace discount, and
 * per-kind entries kept as raw JSON objects.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every field has a default, so an empty JSON object still decodes.
 */
@Serializable
data class BundlesResponse(
    @SerialName("volume_min_qty") val volumeMinQty: Int = 1,
    @SerialName("volume_discount_bps") val volumeDiscountBps: Int = 0,
    val kinds: Map<String, JsonObject> = emptyMap(),
    /** basis points off (0 = none) */
    @SerialName("workspace_discount_bps") val workspaceDiscountBps: Int = 0,
)
