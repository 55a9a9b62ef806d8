/*
 * Wraps a refresh token as a JSON body keyed refresh_token.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshRequest(@SerialName("refresh_token") val refreshToken: String)
