/*
 * Renders the settings screen as one scrolling column of sections: account, security, calls,
 * billing, about and a sign-out button. State comes from SettingsViewModel (account details) and
 * AppLockSettingsViewModel (the app lock flag), both collected in a lifecycle-aware way. Turning
 * app lock on must first pass a biometric or device-credential prompt, while turning it off writes
 * straight to the view model. Sign-out waits for a confirmation dialog. The about section reads
 * update status from AboutViewModel and any stored crash report from CrashRecorder, and lets the
 * user share that report as plain text.
 */
package com.dorbera.app.ui.settings

import android.content.Context
import android.content.Intent
import androidx.biometric.BiometricManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorbera.app.BuildConfig
import com.dorbera.app.R
import com.dorbera.app.diagnostics.CrashRecorder
import com.dorbera.app.ui.calls.CallSettingsSection
import com.dorbera.app.ui.security.rememberBiometricPrompt
import com.dorbera.app.update.UpdateState

/**
 * MIME type for the crash-report share intent, so the chooser offers apps that accept plain text.
 */
private const val TEXT_PLAIN = "text/plain"

@Composable
fun SettingsScreen(
    onOpenBilling: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SettingsViewModel = hiltViewModel(),
    appLockViewModel: AppLockSettingsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val enabled by appLockViewModel.enabled.collectAsStateWithLifecycle()
    // rememberSaveable keeps the dialog open across configuration changes such as rotation, where
    // plain remember would reset it to false.
    var showSignOutDialog by rememberSaveable { mutableStateOf(false) }

    // Probe biometric availability once per context and remember it.
    val context = LocalContext.current
    // Both strong biometrics and the device PIN, pattern or password are accepted. Any result
    // other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, counts as
    // unavailable, and that disables the app lock switch below.
    val biometricAvailable = remember(context) {
        val biometricManager = BiometricManager.from(context)
        biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL,
        ) == BiometricManager.BIOMETRIC_SUCCESS
    }

    // Biometric prompt — authenticate to enable App Lock.
    val promptTitle = stringResource(R.string.settings_app_lock_prompt_title)
    // Titles are resolved here because stringResource can only be called during composition, not
    // inside the prompt's callbacks.
    val promptSubtitle = stringResource(R.string.settings_app_lock_prompt_subtitle)
    // onError is intentionally a no-op: a failed prompt shows nothing.
    val biometricPrompt = rememberBiometricPrompt(
        title = promptTitle,
        subtitle = promptSubtitle,
        onSuccess = { appLockViewModel.setEnabled(true) },
        onError = {},
    )

    // Enabling never writes the flag directly. It launches the prompt, and only its onSuccess
    // calls setEnabled(true). Disabling skips authentication and calls setEnabled(false) at once.
    SettingsContent(
        state = uiState,
        appLockEnabled = enabled,
        biometricAvailable = biometricAvailable,
        onAppLockToggle = { on -> if (on) biometricPrompt() else appLockViewModel.setEnabled(false) },
        onSignOutClick = { showSignOutDialog = true },
        onOpenBilling = onOpenBilling,
        modifier = modifier,
    )

    // The confirm button hides the dialog before calling signOut. Cancel and a tap outside the
    // dialog only hide it, so signOut runs only on an explicit confirm.
    if (showSignOutDialog) {
        AlertDialog(
            onDismissRequest = { showSignOutDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showSignOutDialog = false
                        viewModel.signOut()
                    },
                ) { Text(stringResource(R.string.settings_sign_out)) }
            },
            dismissButton = {
                TextButton(onClick = { showSignOutDialog = false }) {
                    Text(stringResource(R.string.settings_cancel))
                }
            },
            title = { Text(stringResource(R.string.settings_sign_out_confirm_title)) },
            text = { Text(stringResource(R.string.settings_sign_out_confirm_body)) },
        )
    }
}

@Composable
private fun SettingsContent(
    state: SettingsUiState,
    appLockEnabled: Boolean,
    biometricAvailable: Boolean,
    onAppLockToggle: (Boolean) -> Unit,
    onSignOutClick: () -> Unit,
    onOpenBilling: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll lets the user reach the lower sections and the sign-out button when they
    // extend past the screen height. The background is painted over the full size behind the
    // content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState()),
    ) {
        // ── Account ───────────────────────────────────────────────────
        SectionHeader(text = stringResource(R.string.settings_account_header))
        AccountItem(state)

        HorizontalDivider()

        // ── Security ──────────────────────────────────────────────────
        SectionHeader(text = stringResource(R.string.settings_security_header))
        AppLockItem(
            enabled = appLockEnabled,
            biometricAvailable = biometricAvailable,
            onToggle = onAppLockToggle,
        )

        HorizontalDivider()

        // ── Calls ─────────────────────────────────────────────────────
        SectionHeader(text = stringResource(R.string.settings_calls_header))
        // The calls section gets no state or callbacks from this screen; it supplies its own.
        CallSettingsSection()

        HorizontalDivider()

        // ── Billing ───────────────────────────────────────────────────
        SectionHeader(text = stringResource(R.string.settings_billing_header))
        BillingItem(onClick = onOpenBilling)

        HorizontalDivider()

        // ── About ─────────────────────────────────────────────────────
        SectionHeader(text = stringResource(R.string.settings_about_header))
        AboutSection()

        HorizontalDivider()

        // ── Sign out ──────────────────────────────────────────────────
        OutlinedButton(
            onClick = onSignOutClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = MaterialTheme.colorScheme.error,
            ),
        ) {
            Text(stringResource(R.string.settings_sign_out))
        }
    }
}

@Composable
private fun SectionHeader(text: String, modifier: Modifier = Modifier) {
    // Padding gives each header more space above (20dp) than below (8dp), so it sits closer to the
    // items it labels.
    Text(
        text = text,
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 8.dp),
    )
}

@Composable
private fun AccountItem(state: SettingsUiState, modifier: Modifier = Modifier) {
    val displayName = state.name?.takeIf { it.isNotBlank() } ?: state.email
    // Takes the first character after trimming, uppercased: "alice" gives "A". If the display name
    // is empty or all whitespace, firstOrNull is null and the avatar shows "?".
    val initial = displayName.trim().firstOrNull()?.uppercase() ?: "?"

    ListItem(
        modifier = modifier,
        headlineContent = { Text(displayName) },
        supportingContent = { Text(state.email) },
        leadingContent = {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = initial,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        },
    )
}

@Composable
private fun AppLockItem(
    enabled: Boolean,
    biometricAvailable: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    ListItem(
        modifier = modifier,
        headlineContent = { Text(stringResource(R.string.settings_biometric_label)) },
        supportingContent = {
            Text(
                text = if (biometricAvailable) {
                    // The supporting text tells the user whether the toggle can be used, based on
                    // the availability check made in SettingsScreen.
                    stringResource(R.string.settings_biometric_supporting)
                } else {
                    stringResource(R.string.settings_biometric_unavailable)
                },
            )
        },
        leadingContent = {
            Icon(
                imageVector = Icons.Outlined.Lock,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
        },
        trailingContent = {
            Switch(
                checked = enabled,
                onCheckedChange = { checked -> if (biometricAvailable) onToggle(checked) },
                enabled = biometricAvailable,
            )
        },
    )
}

@Composable
private fun BillingItem(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The whole row is the click target; the chevron icon is only decoration.
    ListItem(
        modifier = modifier.clickable(onClick = onClick),
        headlineContent = { Text(stringResource(R.string.settings_billing)) },
        supportingContent = { Text(stringResource(R.string.settings_billing_supporting)) },
        leadingContent = {
            Icon(Icons.Outlined.CreditCard, contentDescription = null)
        },
        trailingContent = {
            Icon(Icons.Outlined.ChevronRight, contentDescription = null)
        },
    )
}

@Composable
private fun AboutSection(viewModel: AboutViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val updateState by viewModel.state.collectAsStateWithLifecycle()
    // The stored report is read once, when AboutSection first enters composition. It is kept in
    // state so that clearing it removes the row at once, without reading CrashRecorder again.
    var crashReport by remember { mutableStateOf(CrashRecorder.lastCrash(context)) }
    // Maps update state to the row's subtitle. Available shows the manifest's versionName through
    // a format string, and UpToDate and Failed show fixed messages. Any other UpdateState falls
    // back to the installed BuildConfig.VERSION_NAME.
    val updateSubtitle = when (val s = updateState) {
        UpdateState.UpToDate -> stringResource(R.string.settings_update_up_to_date)
        is UpdateState.Available -> stringResource(R.string.settings_update_available, s.manifest.versionName)
        is UpdateState.Failed -> stringResource(R.string.settings_update_failed)
        else -> BuildConfig.VERSION_NAME
    }
    // A tap only starts checkForUpdates; the new status arrives later through the collected state
    // and updates the subtitle.
    ListItem(
        headlineContent = { Text(stringResource(R.string.settings_version_label)) },
        supportingContent = { Text(updateSubtitle) },
        leadingContent = { Icon(Icons.Outlined.SystemUpdate, contentDescription = null) },
        modifier = Modifier.clickable { viewModel.checkForUpdates() },
    )
    // The share row appears only while a crash report exists.
    crashReport?.let { report ->
        ListItem(
            headlineContent = { Text(stringResource(R.string.settings_send_crash_report)) },
            leadingContent = { Icon(Icons.Outlined.BugReport, contentDescription = null) },
            modifier = Modifier.clickable {
                // The share chooser is launched first, then the stored report is cleared and the
                // local state set to null. Clearing does not depend on whether the user finishes
                // sharing, so the report is offered only once.
                sendCrashReport(context, report)
                CrashRecorder.clear(context)
                crashReport = null
            },
        )
    }
}

/**
 * Wraps the report in an ACTION_SEND intent and shows a chooser titled with the same string as the
 * row. FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an Activity.
 * runCatching discards any exception from startActivity, such as no app being able to handle the
 * intent.
 */
private fun sendCrashReport(context: Context, report: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType(TEXT_PLAIN)
        .putExtra(Intent.EXTRA_TEXT, report)
    val chooser = Intent.createChooser(intent, context.getString(R.string.settings_send_crash_report))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    runCatching { context.startActivity(chooser) }
}
