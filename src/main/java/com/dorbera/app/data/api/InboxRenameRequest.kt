/*
 * Serializable request body holding only a name string, encoded through kotlinx.serialization.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class InboxRenameRequest(
    val name: String,
)
