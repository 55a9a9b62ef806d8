/*
 * Request body that opens a support chat from a page with its transcript.
 */
package com.dorbera.app.ui.support

import kotlinx.serialization.Serializable

@Serializable data class StartSupportChat(val page: String, val transcript: List<ChatTurn>)
