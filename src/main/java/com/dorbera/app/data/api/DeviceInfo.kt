/*
 * Serializable device description; the appVersion field is read and written under the key
 * app_version.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(val kind: String, val name: String, val os: String, @SerialName("app_version") val appVersion: String)
