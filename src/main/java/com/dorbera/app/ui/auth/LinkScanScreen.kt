/*
 * Camera-based linking screen: it tracks camera permission in local state, keeps one
 * BarcodeAnalyzer that forwards decoded codes to the view model, and enables it only while the
 * state is Idle or Scanning. CameraPreview binds preview and analysis to the lifecycle owner and
 * reports a successful start. The view model's state drives the text beneath, and an InvalidCode
 * state is cleared after a fixed delay through onHintShown.
 */
package com.dorbera.app.ui.auth

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorbera.app.R
import java.util.concurrent.Executors
import kotlinx.coroutines.delay

/** How long the "not a link code" hint stays before scanning resumes. */
private const val INVALID_HINT_MS = 2_000L

/**
 * Links this device by scanning the QR code shown in the web app. Asks for the camera, shows the
 * preview and feeds its frames to [BarcodeAnalyzer]; a device without a camera gets the text only.
 */
@Composable
fun LinkScanScreen(model: LinkScanViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Collected with lifecycle awareness, so updates pause while the screen is below started.
    val state by model.state.collectAsStateWithLifecycle()
    // Checked only on first composition; afterwards only the launcher callback updates it, so a
    // grant made on the settings page is not seen while this composition lives.
    var granted by remember { mutableStateOf(hasCameraPermission(context)) }
    var denied by remember { mutableStateOf(false) }
    // The callback sets granted from the result and denied to its opposite, so denied turns true
    // only after a refusal here.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        granted = ok
        denied = !ok
    }
    // One analyzer for the screen's life; its scanner is released when the screen leaves.
    val analyzer = remember { BarcodeAnalyzer(model::onBarcode) }
    DisposableEffect(analyzer) { onDispose { analyzer.close() } }
    // Frames are only acted on while a code can still be taken.
    SideEffect { analyzer.enabled = state is LinkScanState.Idle || state is LinkScanState.Scanning }

    // Keyed on state, so it restarts on every change; leaving InvalidCode before the 2000 ms pass
    // cancels the delay and onHintShown is not called.
    LaunchedEffect(state) {
        if (state is LinkScanState.InvalidCode) {
            delay(INVALID_HINT_MS)
            model.onHintShown()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.link_scan_title),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        if (!granted) {
            Text(
                text = stringResource(R.string.link_scan_permission_title),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.link_scan_permission_body),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // The answer comes back through the launcher callback above.
            Button(onClick = { launcher.launch(Manifest.permission.CAMERA) }) {
                Text(stringResource(R.string.link_scan_grant_permission))
            }
            // After a refusal the system may no longer ask, so offer the app's settings page.
            if (denied) {
                OutlinedButton(onClick = { openAppSettings(context) }) {
                    Text(stringResource(R.string.link_scan_open_settings))
                }
            }
            // Ends the column's content early, so neither the preview nor the state text is
            // composed without permission.
            return@Column
        }
        // FEATURE_CAMERA_ANY covers any camera; without one the preview is skipped, only the state
        // text shows, and onScannerStarted is not called from this screen.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            CameraPreview(
                analyzer = analyzer,
                onStarted = model::onScannerStarted,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
            )
        }
        when (val s = state) {
            LinkScanState.Idle, LinkScanState.Scanning -> Text(
                text = stringResource(R.string.link_scan_description),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            LinkScanState.InvalidCode -> Text(
                text = stringResource(R.string.link_scan_invalid_code),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            LinkScanState.Linking -> {
                CircularProgressIndicator()
                Text(stringResource(R.string.link_scan_linking), style = MaterialTheme.typography.bodyMedium)
            }
            LinkScanState.Done -> Text(
                text = stringResource(R.string.link_scan_done),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            is LinkScanState.Error -> {
                // A null message falls back to the generic error string.
                Text(
                    text = s.message ?: stringResource(R.string.link_scan_error_generic),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
                // On this screen only this button acts on an Error; unlike InvalidCode, no timer
                // clears it.
                Button(onClick = model::retry) {
                    Text(stringResource(R.string.link_scan_scan_again))
                }
            }
        }
    }
}

/**
 * Binds the back camera's preview and image analysis to this screen's lifecycle. If the camera
 * cannot be opened the preview stays empty and [onStarted] is not called.
 */
@Composable
private fun CameraPreview(
    analyzer: BarcodeAnalyzer,
    onStarted: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val previewView = remember { PreviewView(context) }
    // Keyed on the lifecycle owner, so a new owner unbinds the old use cases, stops the old
    // executor and binds again.
    DisposableEffect(lifecycleOwner) {
        // A dedicated single thread runs analysis, so frames are handled one at a time off the
        // main thread.
        val analysisExecutor = Executors.newSingleThreadExecutor()
        // Set only once the future completes; an onDispose before that finds null and unbinds
        // nothing.
        var provider: ProcessCameraProvider? = null
        val future = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor, where CameraX requires bindToLifecycle to be
        // called.
        future.addListener(
            {
                // runCatching catches failures from future.get and from binding alike, so no
                // exception reaches the main thread.
                runCatching {
                    val cameraProvider = future.get()
                    provider = cameraProvider
                    val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
                    // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy,
                    // so a slow decode never builds a queue.
                    val analysis = ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                        .also { it.setAnalyzer(analysisExecutor, analyzer) }
                    // The provider is process-wide, so clearing its earlier bindings leaves this
                    // preview and analysis pair as the only ones.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                }.onSuccess { onStarted() }
            },
            ContextCompat.getMainExecutor(context),
        )
        // Unbinding stops new frames first; shutdown then lets a frame already running finish but
        // accepts no new ones.
        onDispose {
            provider?.unbindAll()
            analysisExecutor.shutdown()
        }
    }
    // The factory returns the remembered view, so AndroidView never builds a second one.
    AndroidView(factory = { previewView }, modifier = modifier)
}

private fun hasCameraPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

private fun openAppSettings(context: Context) {
    // Opens this app's details page in system settings; NEW_TASK lets the start work from a
    // context that is not an activity.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // If no activity handles the intent, the exception is swallowed and the tap does nothing.
    runCatching { context.startActivity(intent) }
}
