package com.dorbera.app.update

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The release manifest served at `app/version`. [apkUrl] may be relative; it is resolved against
 * the manifest's own URL, so a server can serve the APK beside it.
 */
@Serializable
data class UpdateManifest(
    @SerialName("version_code") val versionCode: Int,
    @SerialName("version_name") val versionName: String,
    @SerialName("apk_url") val apkUrl: String,
    val notes: String? = null,
)
