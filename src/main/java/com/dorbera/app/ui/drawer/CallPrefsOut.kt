package com.dorbera.app.ui.drawer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Call preferences returned by GET/PUT `me/call-prefs`. */
@Serializable
data class CallPrefsOut(
    val dnd: Boolean = false,
    @SerialName("dnd_until") val dndUntil: String? = null,
    @SerialName("forward_to") val forwardTo: String? = null,
)
