package com.dorbera.app.ui.drawer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Request body for PUT `me/call-prefs`. */
@Serializable
data class DndUpdate(val dnd: Boolean, @SerialName("dnd_until") val dndUntil: String?, @SerialName("forward_to") val forwardTo: String?)
