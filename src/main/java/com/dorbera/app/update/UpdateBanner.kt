package com.dorbera.app.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorbera.app.R
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Drop-in Compose UI for showing the updater state. Place it at the top of
 * your app's main Scaffold (or anywhere inside the composition tree):
 *
 *     Scaffold(topBar = {
 *         Column {
 *             UpdateBanner(updater = updater)
 *             TopAppBar(...)
 *         }
 *     }) { ... }
 *
 * The banner reacts to state changes of the updater. User taps drive
 * check, download and install via the same `updater` instance, so you
 * don't have to wire callbacks anywhere else.
 *
 * The banner is invisible while the state is `Idle` or `UpToDate`, so it's
 * safe to leave it in the layout permanently.
 *
 * @param updater   the AppUpdater instance to drive.
 * @param modifier  modifier for the wrapping Card.
 */
@Composable
fun UpdateBanner(
    updater: AppUpdater,
    modifier: Modifier = Modifier,
) {
    val state by updater.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null when the context chain holds no Activity; an install tap then does nothing.
    val activity = context.findActivity()

    // Hide for Idle / UpToDate -- nothing to show
    if (state is UpdateState.Idle || state is UpdateState.UpToDate) return

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Disables the button while downloading, so repeated taps cannot start a second
            // download or check.
            val isBusy = state is UpdateState.Downloading
            Text(
                text = when (val s = state) {
                    is UpdateState.Available ->
                        stringResource(R.string.update_banner_title, s.manifest.versionName)
                    else ->
                        stringResource(R.string.update_banner_title_generic)
                },
                style = MaterialTheme.typography.titleMedium,
            )

            when (val s = state) {
                is UpdateState.Available -> {
                    // Null or blank notes are skipped rather than rendering an empty Text.
                    if (!s.manifest.notes.isNullOrBlank()) {
                        Text(
                            text = s.manifest.notes,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                is UpdateState.Downloading -> {
                    // Progress is a 0..1 fraction, also fed to the indicator below. It is shown as
                    // a rounded percent, e.g. 0.456 gives 46.
                    Text(
                        text = stringResource(R.string.update_progress, (s.progress * 100).roundToInt()),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    LinearProgressIndicator(
                        progress = { s.progress },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                is UpdateState.Failed -> {
                    // A blank failure message falls back to the generic text, so the card never
                    // shows an empty line.
                    Text(
                        text = s.message.ifBlank { stringResource(R.string.update_failed_generic) },
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                is UpdateState.ReadyToInstall -> {
                    Text(
                        text = stringResource(R.string.update_ready),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                else -> Unit
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                Button(
                    enabled = !isBusy,
                    onClick = {
                        when (state) {
                            is UpdateState.Available -> scope.launch { updater.download() }
                            is UpdateState.ReadyToInstall -> {
                                // Installing needs an Activity. Without one the tap is ignored and
                                // the state stays ReadyToInstall.
                                activity?.let { updater.install(it) }
                            }
                            else -> scope.launch { updater.check() }
                        }
                    },
                ) {
                    // These labels must follow the same branches as onClick above, or the button
                    // text will not match its action.
                    Text(
                        when (state) {
                            is UpdateState.ReadyToInstall -> stringResource(R.string.update_install_button)
                            is UpdateState.Failed -> stringResource(R.string.update_retry_button)
                            else -> stringResource(R.string.update_button)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Convenience hook to trigger a startup check once per screen lifetime.
 * Drop into the first composable that's rendered after the app opens.
 */
@Composable
fun rememberUpdateCheck(updater: AppUpdater) {
    // Keyed on Unit, so recomposition does not re-run it. Leaving the composition and entering
    // again starts a new check.
    LaunchedEffect(Unit) { updater.check() }
}
