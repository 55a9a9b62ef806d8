/*
 * Holds a stored card's brand and last4; absent keys decode to empty strings.
 */
package com.dorbera.app.data.billing

import kotlinx.serialization.Serializable

@Serializable
data class SavedCard(val brand: String = "", val last4: String = "")
