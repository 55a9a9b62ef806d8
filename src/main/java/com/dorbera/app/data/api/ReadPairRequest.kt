package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Marks read the conversation between one of our numbers and a contact when no thread id is known.
 */
@Serializable
data class ReadPairRequest(
    @SerialName("our_e164") val ourE164: String,
    @SerialName("contact_e164") val contactE164: String,
)
