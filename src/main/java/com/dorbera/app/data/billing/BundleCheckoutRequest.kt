/*
 * Serializable checkout request that carries a bundle kind string and an integer quantity.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.Serializable

@Serializable
data class BundleCheckoutRequest(
    val kind: String,
    val qty: Int,
)
