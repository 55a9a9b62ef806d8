package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body of the 2FA email-send call: only the pending token from the login step. */
@Serializable
data class PendingRequest(@SerialName("pending_token") val pendingToken: String)
