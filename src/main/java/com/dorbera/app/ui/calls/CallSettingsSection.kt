/*
 * Builds a settings section of rows for notifications, full-screen intents, background battery
 * exemption and a test ring. The section reads each system state through private Context helpers
 * into remembered Compose state and reads it again on every resume. A row shows a "turn on" button
 * only while its state is off. That button opens the matching system screen through startSettings,
 * and the user's change there appears once the screen resumes. The full-screen row exists only on
 * API 34 and above. The test-ring row passes clicks to a Hilt-provided view model.
 */
package com.dorbera.app.ui.calls

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BatterySaver
import androidx.compose.material.icons.outlined.Fullscreen
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.PhoneInTalk
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.dorbera.app.R

/**
 * Settings entries for notifications, full-screen intents (Android 14+), battery
 * optimization exemption, and the test ring.
 */
@Composable
fun CallSettingsSection() {
    val context = LocalContext.current

    // permission state is re-read each time the screen resumes
    var notificationsEnabled by remember { mutableStateOf(context.areNotificationsEnabled()) }
    // On API levels below 34 this starts as true, because canUseFullScreenIntent returns true
    // there without asking the system.
    var fullScreenAllowed by remember { mutableStateOf(context.canUseFullScreenIntent()) }
    var ignoringBatteryOpt by remember { mutableStateOf(context.isIgnoringBatteryOptimizations()) }

    // remember runs its initializer only once, so without this refresh a row would keep showing
    // "off" after the user turns the setting on in system settings and comes back.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        notificationsEnabled = context.areNotificationsEnabled()
        fullScreenAllowed = context.canUseFullScreenIntent()
        ignoringBatteryOpt = context.isIgnoringBatteryOptimizations()
    }

    ListItem(
        headlineContent = { Text(stringResource(R.string.settings_notifications_label)) },
        supportingContent = {
            Text(
                stringResource(
                    if (notificationsEnabled) R.string.settings_notifications_on
                    else R.string.settings_notifications_off
                )
            )
        },
        leadingContent = { Icon(Icons.Outlined.Notifications, null) },
        trailingContent = {
            if (!notificationsEnabled) {
                // This opens this app's own notification page, because EXTRA_APP_PACKAGE names the
                // package; without the extra, no app is named.
                TextButton(onClick = {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    context.startSettings(intent)
                }) {
                    Text(stringResource(R.string.settings_turn_on))
                }
            }
        },
    )

    // This guard must match the RequiresApi on fullScreenIntentSettings, since that action
    // constant exists only from API 34.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.settings_full_screen_label)) },
            supportingContent = {
                Text(
                    stringResource(
                        if (fullScreenAllowed) R.string.settings_full_screen_on
                        else R.string.settings_full_screen_off
                    )
                )
            },
            leadingContent = { Icon(Icons.Outlined.Fullscreen, null) },
            trailingContent = {
                if (!fullScreenAllowed) {
                    TextButton(onClick = {
                        context.startSettings(fullScreenIntentSettings(context.packageName))
                    }) {
                        Text(stringResource(R.string.settings_turn_on))
                    }
                }
            },
        )
    }

    ListItem(
        headlineContent = { Text(stringResource(R.string.settings_background_label)) },
        supportingContent = {
            Text(
                stringResource(
                    if (ignoringBatteryOpt) R.string.settings_background_on
                    else R.string.settings_background_off
                )
            )
        },
        leadingContent = { Icon(Icons.Outlined.BatterySaver, null) },
        trailingContent = {
            if (!ignoringBatteryOpt) {
                // The "package:" data URI asks the system to show the exemption prompt for this
                // one app, instead of the full list of optimized apps.
                TextButton(onClick = {
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        .setData(Uri.parse("package:${context.packageName}"))
                    context.startSettings(intent)
                }) {
                    Text(stringResource(R.string.settings_turn_on))
                }
            }
        },
    )

    // The test-ring row appears unconditionally, after the three state rows.
    DebugTestCallRow()
}

/**
 * Row that triggers a test ring through the view model when clicked.
 */
@Composable
fun DebugTestCallRow(model: CallSettingsViewModel = hiltViewModel()) {
    // The whole row is clickable, and nothing here debounces it, so every tap calls testRing
    // again.
    ListItem(
        modifier = Modifier.clickable(onClick = model::testRing),
        headlineContent = { Text(stringResource(R.string.callsettings_test_title)) },
        supportingContent = { Text(stringResource(R.string.callsettings_test_summary)) },
        leadingContent = { Icon(Icons.Outlined.PhoneInTalk, null) },
    )
}

private fun Context.areNotificationsEnabled(): Boolean =
    NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * A missing PowerManager counts as not exempt, which leaves the "turn on" button visible.
 */
private fun Context.isIgnoringBatteryOptimizations(): Boolean =
    getSystemService(PowerManager::class.java)
        ?.isIgnoringBatteryOptimizations(packageName)
        ?: false

/**
 * This errs toward "allowed": it returns true below API 34, where the check does not exist, and
 * true when NotificationManager is null. The battery check above defaults to false instead.
 */
private fun Context.canUseFullScreenIntent(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return true
    return getSystemService(NotificationManager::class.java)?.canUseFullScreenIntent() ?: true
}

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
private fun fullScreenIntentSettings(packageName: String): Intent =
    Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
        .setData(Uri.parse("package:$packageName"))

/**
 * runCatching swallows any failure of startActivity, such as no activity handling the intent. The
 * tap then does nothing, and the row keeps its current state.
 */
private fun Context.startSettings(intent: Intent) {
    runCatching { startActivity(intent) }
}
