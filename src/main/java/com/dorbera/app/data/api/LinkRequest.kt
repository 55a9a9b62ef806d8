/*
 * Serializable request body pairing a code string with a DeviceInfo value.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class LinkRequest(
    val code: String,
    val device: DeviceInfo,
)
