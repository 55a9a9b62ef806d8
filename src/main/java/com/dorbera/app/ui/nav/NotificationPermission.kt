/*
 * Shows the system notification-permission prompt once when this composable enters composition,
 * only on Android 13 or later and only if the permission isn't granted; the user's answer is
 * discarded.
 */
package com.dorbera.app.ui.nav

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * Asks for the POST_NOTIFICATIONS runtime permission on Android 13+ when it is not yet granted.
 */
@Composable
fun RequestNotificationPermission() {
    // SDK_INT is constant per device, so this early return never changes which composables run
    // between recompositions.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { /* the result is ignored */ }
    // The Unit key makes the check run once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        val granted = ContextCompat.checkSelfPermission(
            context, Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
        if (!granted) launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
