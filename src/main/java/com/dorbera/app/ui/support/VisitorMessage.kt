/*
 * Request body for api.send: the chat's stored token plus the visitor's trimmed text.
 */
package com.dorbera.app.ui.support

import kotlinx.serialization.Serializable

@Serializable
data class VisitorMessage(val token: String, val text: String)
