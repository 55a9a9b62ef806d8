/*
 * Holds the available call endpoints, the current one or null, and mute. By default it starts
 * empty and unmuted.
 */
package com.dorbera.app.call

import androidx.core.telecom.CallEndpointCompat

data class AudioRouteState(
    val endpoints: List<CallEndpointCompat> = emptyList(),
    val current: CallEndpointCompat? = null,
    val muted: Boolean = false,
)
