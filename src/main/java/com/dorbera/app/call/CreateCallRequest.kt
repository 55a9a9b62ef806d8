package com.dorbera.app.call

import kotlinx.serialization.Serializable

/**
 * Request to create a call; all three fields are required when deserializing.
 */
@Serializable
data class CreateCallRequest(
    val to: String,
    val from: String,
    val via: String,
)
