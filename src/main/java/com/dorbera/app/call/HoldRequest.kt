/*
 * Serializable request body that carries a single boolean flag, `on`.
 */
package com.dorbera.app.call

import kotlinx.serialization.Serializable

@Serializable
data class HoldRequest(
    val on: Boolean,
)
