package com.dorbera.app.data.thread

import kotlinx.serialization.Serializable

/**
 * An attachment of an outgoing message, kept by its [uri] together with the display
 * [fileName] and the resolved [mimeType].
 */
@Serializable
data class OutgoingAttachment(
    val uri: String,
    val fileName: String,
    val mimeType: String,
)
