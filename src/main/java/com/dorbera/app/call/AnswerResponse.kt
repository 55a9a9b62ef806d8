/*
 * Holds url, token and room, decoded by kotlinx.serialization.
 */
package com.dorbera.app.call

import kotlinx.serialization.Serializable

@Serializable
data class AnswerResponse(
    val url: String,
    val token: String,
    val room: String,
)
