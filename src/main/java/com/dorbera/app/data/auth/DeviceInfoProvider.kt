package com.dorbera.app.data.auth

import android.os.Build
import com.dorbera.app.BuildConfig
import com.dorbera.app.data.api.DeviceInfo

/**
 * Builds the [DeviceInfo] sent with auth requests. Pure given inputs: the parameter defaults read
 * [android.os.Build] and the app version.
 */
object DeviceInfoProvider {
    private const val DEVICE_KIND = "android"

    /**
     * For example, manufacturer "M", model "X1" and release "14" give name "M X1", os
     * "Android 14" and appVersion "1.0.18 (20)".
     */
    fun deviceInfo(
        manufacturer: String = Build.MANUFACTURER,
        model: String = Build.MODEL,
        release: String = Build.VERSION.RELEASE,
        versionName: String = BuildConfig.VERSION_NAME,
        versionCode: Int = BuildConfig.VERSION_CODE,
    ): DeviceInfo = DeviceInfo(
        kind = DEVICE_KIND,
        name = "$manufacturer $model",
        os = "Android $release",
        appVersion = "$versionName ($versionCode)",
    )
}
