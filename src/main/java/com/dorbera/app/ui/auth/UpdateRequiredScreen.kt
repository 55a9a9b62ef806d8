/*
 * Shows a full-screen update gate whose button label, enabled state and status line all follow the
 * UpdateState exposed by UpdateRequiredViewModel. The state is collected with lifecycle awareness,
 * so each new value recomposes the column. A tap either hands an activity to the model for install
 * or calls startUpdate, which checks and then downloads.
 */
package com.dorbera.app.ui.auth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorbera.app.R
import com.dorbera.app.update.UpdateState
import com.dorbera.app.update.findActivity
import kotlin.math.roundToInt

private const val DOWNLOAD_URL = "https://app-downloads.example/download/android"

/**
 * Full-screen gate shown when an update is required.
 *
 * Tapping the button installs an already downloaded update when an activity
 * is available, and otherwise starts the check and download flow.
 */
@Composable
fun UpdateRequiredScreen(
    modifier: Modifier = Modifier,
    model: UpdateRequiredViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Because status is a delegated property, the onClick lambda reads it at tap time rather than
    // at composition, so the install decision uses the latest state.
    val status by model.state.collectAsStateWithLifecycle()
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.update_required_title),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.update_required_body),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        // Disabling the button while downloading stops repeated taps from starting the flow again;
        // startUpdate also returns early in this state.
        val downloading = status is UpdateState.Downloading
        Button(
            enabled = !downloading,
            onClick = {
                val installNow = status is UpdateState.ReadyToInstall
                val activity = context.findActivity()
                if (installNow && activity != null) {
                    model.install(activity)
                } else {
                    // This runs when nothing is ready yet, or when ReadyToInstall holds but no
                    // activity is found. In that case startUpdate runs check again, because
                    // ReadyToInstall is not Available.
                    model.startUpdate()
                }
            },
        ) {
            Text(
                stringResource(
                    if (status is UpdateState.ReadyToInstall) {
                        R.string.update_required_install
                    } else {
                        R.string.update_required_button
                    },
                ),
            )
        }
        // Progress is scaled as a fraction, so 0.426 becomes 43 after roundToInt. States other
        // than Downloading and Failed add no line below the button.
        when (val s = status) {
            is UpdateState.Downloading -> Text(
                stringResource(R.string.update_required_downloading, (s.progress * 100).roundToInt()),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            is UpdateState.Failed -> Text(
                stringResource(R.string.update_required_failed),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            else -> {}
        }
    }
}

/**
 * Opens DOWNLOAD_URL through an ACTION_VIEW intent from the given context.
 */
private fun openBrowser(context: Context) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL))
    try { context.startActivity(intent) } catch (_: ActivityNotFoundException) { /* no browser installed: nothing to do */ }
}
