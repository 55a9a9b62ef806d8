package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for the device 2FA endpoints: the pending token from the
 * login step, the code to check, and the calling device.
 */
@Serializable
data class VerifyRequest(
    @SerialName("pending_token") val pendingToken: String,
    val code: String,
    val device: DeviceInfo,
)
