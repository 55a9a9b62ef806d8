/*
 * Checkout reply decoded from JSON, holding only the required checkout_url string.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckoutResponse(@SerialName("checkout_url") val checkoutUrl: String)
