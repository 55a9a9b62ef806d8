package com.dorbera.app.ui.calls

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorbera.app.R
import com.dorbera.app.call.CallState
import com.dorbera.app.ui.call.CallActivity
import com.dorbera.app.ui.call.DialpadScreen
import kotlinx.coroutines.launch

internal const val STOP_TIMEOUT_MILLIS = 5_000L

internal const val VIEWER_ROLE = "viewer"

/** The dialpad screen: pick one of your inboxes to call from and dial a target. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialpadRoute(
    onClose: () -> Unit,
    showTopBar: Boolean = true,
    model: DialpadViewModel = hiltViewModel(),
) {
    val inboxes by model.inboxes.collectAsStateWithLifecycle()
    val callState by model.callState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The dial wrapped by an in-flight permission request, kept so it can fire on grant.
    val pendingDial = remember { mutableStateOf<Pair<String, String>?>(null) }
    // Set to Idle when a dial is placed; cleared as soon as the call state moves to
    // anything else.
    val placingFrom = remember { mutableStateOf<CallState?>(null) }

    // Once the placed call moves off Idle, clear the placing state and open the call
    // screen unless the call has already ended.
    LaunchedEffect(callState) {
        // The effect runs only when callState changes; with no dial pending, state changes are
        // ignored here.
        val dialedFrom = placingFrom.value ?: return@LaunchedEffect
        if (callState == dialedFrom) return@LaunchedEffect // still parked at Idle, not moved yet
        placingFrom.value = null
        // An Ended state here means the call finished before its screen opened, so the dialpad
        // stays open.
        if (callState !is CallState.Ended) {
            context.startActivity(Intent(context, CallActivity::class.java))
            onClose()
        }
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        val dial = pendingDial.value
        // Cleared before use so a later permission result cannot replay the same dial.
        pendingDial.value = null
        // A grant with no stored dial does nothing; only a denial shows the snackbar.
        if (granted && dial != null) {
            place(context, model, callState, placingFrom, dial.first, dial.second)
        } else if (!granted) {
            scope.launch {
                snackbarHostState.showSnackbar(context.getString(R.string.call_permission_denied))
            }
        }
    }

    // Without the top bar the content applies no window insets of its own.
    val screenInsets = if (showTopBar) ScaffoldDefaults.contentWindowInsets else WindowInsets(0, 0, 0, 0)
    Scaffold(
        topBar = {
            if (showTopBar) TopAppBar(
                title = { Text(stringResource(R.string.dialpad_title)) },
                navigationIcon = { IconButton(onClick = onClose) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
            )
        },
        contentWindowInsets = screenInsets,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            DialpadScreen(
                inboxOptions = inboxes,
                isCalling = placingFrom.value != null,
                onCall = { from, to ->
                    if (hasRecordAudio(context)) {
                        place(context, model, callState, placingFrom, from, to)
                    } else {
                        // Stored for the launcher callback, which receives only the grant flag and
                        // not the numbers.
                        pendingDial.value = from to to
                        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                    }
                },
            )
            SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

/**
 * Starts the dial if the call machine is Idle or Ended; otherwise re-opens the current
 * call's screen.
 */
private fun place(
    context: Context,
    model: DialpadViewModel,
    callState: CallState,
    placingFrom: MutableState<CallState?>,
    fromNumber: String,
    targetHandle: String,
) {
    // Any state other than Idle or Ended means a call is already live, so no second dial is
    // started.
    if (callState !is CallState.Idle && callState !is CallState.Ended) {
        context.startActivity(Intent(context, CallActivity::class.java))
        return
    }
    placingFrom.value = CallState.Idle // a sentinel: "dial pressed, waiting to see what sticks"
    val started = model.dial(fromNumber, targetHandle)
    // A refused dial clears the flag; otherwise isCalling would stay true until callState next
    // changed.
    if (!started) placingFrom.value = null
}

private fun hasRecordAudio(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
        PackageManager.PERMISSION_GRANTED
