/*
 * Renders the Calls tab from the view model's state. It switches between a paged list of recent
 * calls and a list of voicemails, and opens the call screen for call backs. A call back first
 * checks the RECORD_AUDIO permission; if it is missing, the row waits in pendingCallBack and the
 * permission result either continues the call back or shows a snackbar. callBack records the call
 * state it saw in placingFrom, and an effect keyed on callState opens CallActivity once the state
 * changes to anything other than Ended. VoicemailPlayback owns a MediaPlayer tied to
 * state.playing, and LoadMoreWhenNearEnd watches the list layout to ask for the next page of
 * recent calls.
 */
package com.dorbera.app.ui.calls

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallMissed
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Dialpad
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorbera.app.R
import com.dorbera.app.call.CallState
import com.dorbera.app.ui.call.CallActivity
import com.dorbera.app.ui.common.formatPhone
import kotlinx.coroutines.launch

/** Rows from the end of the recent list at which the next page is asked for. */
private const val LOAD_MORE_THRESHOLD = 5

/**
 * The Calls tab: recent calls (paged, with call back) and voicemails (play, which marks them
 * read), plus a button to the dialpad when [onOpenDialpad] is given. A call back asks for the microphone first, then opens
 * the call screen once the call starts.
 */
@Composable
fun CallsScreen(
    modifier: Modifier = Modifier,
    onOpenDialpad: (() -> Unit)? = null,
    model: CallsViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    val callState by model.callState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The call state when a call back was placed; cleared once the state moves on.
    val placingFrom = remember { mutableStateOf<CallState?>(null) }
    // Holds the row whose call back is waiting on the permission dialog. The result callback
    // clears it whatever the outcome.
    val pendingCallBack = remember { mutableStateOf<RecentRow?>(null) }

    // Runs on every change of callState. It does nothing when no call back is marked, or while the
    // state still equals the one seen when the call back was placed. For example, if the mark is
    // Idle and Dialing arrives, the mark is cleared and CallActivity starts; if Ended arrives
    // instead, the mark is cleared and the screen is not opened.
    LaunchedEffect(callState) {
        val from = placingFrom.value ?: return@LaunchedEffect
        if (callState == from) return@LaunchedEffect
        placingFrom.value = null
        if (callState !is CallState.Ended) context.startActivity(Intent(context, CallActivity::class.java))
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        val row = pendingCallBack.value
        pendingCallBack.value = null
        // A grant with no pending row does nothing. A denial shows the snackbar even when no row
        // was pending.
        if (granted && row != null) {
            callBack(context, model, callState, placingFrom, row)
        } else if (!granted) {
            scope.launch { snackbarHostState.showSnackbar(context.getString(R.string.call_permission_denied)) }
        }
    }
    // If the permission is already held, the call back happens at once; otherwise the request is
    // launched and callBack runs from the result.
    val onCallBack: (RecentRow) -> Unit = { row ->
        if (hasRecordAudio(context)) {
            callBack(context, model, callState, placingFrom, row)
        } else {
            pendingCallBack.value = row
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    // This sits outside the Scaffold and is composed on both tabs, so playback continues when the
    // user switches to Recent.
    VoicemailPlayback(state.playing, onDone = model::stopVoicemail)

    Scaffold(
        modifier = modifier,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            if (onOpenDialpad != null) {
                // The dialpad button appears only when onOpenDialpad is supplied.
                ExtendedFloatingActionButton(
                    onClick = onOpenDialpad,
                    icon = { Icon(Icons.Filled.Dialpad, contentDescription = null) },
                    text = { Text(stringResource(R.string.calls_dialpad)) },
                )
            }
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // selectedTabIndex is the enum ordinal, so the order of the Tabs below must match the
            // order in which CallsTab declares its values.
            TabRow(selectedTabIndex = state.tab.ordinal) {
                Tab(
                    selected = state.tab == CallsTab.RECENT,
                    onClick = { model.selectTab(CallsTab.RECENT) },
                    text = { Text(stringResource(R.string.calls_tab_recent)) },
                )
                Tab(
                    selected = state.tab == CallsTab.VOICEMAIL,
                    onClick = { model.selectTab(CallsTab.VOICEMAIL) },
                    text = { Text(stringResource(R.string.calls_tab_voicemail)) },
                )
            }
            // The progress bar and the error row sit above whichever list is shown. Retry calls
            // refresh.
            if (state.loading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            state.error?.let { error ->
                ListItem(
                    headlineContent = { Text(error, color = MaterialTheme.colorScheme.error) },
                    trailingContent = {
                        TextButton(onClick = model::refresh) { Text(stringResource(R.string.common_retry)) }
                    },
                )
            }
            when (state.tab) {
                // The empty message needs both no load in progress and no error, so an empty list
                // shows nothing while loading or after a failure.
                CallsTab.RECENT -> RecentList(
                    rows = state.recent,
                    showEmpty = !state.loading && state.error == null,
                    // Held while a load is in flight (loadMore would drop the request) or an error shows (Retry reloads).
                    hasMore = state.hasMore && !state.loading && state.error == null,
                    onLoadMore = model::loadMore,
                    onCallBack = onCallBack,
                )
                // playingId decides which row shows Stop. The same onPlay handler is called
                // whether the button shows play or stop.
                CallsTab.VOICEMAIL -> VoicemailList(
                    rows = state.voicemails,
                    showEmpty = !state.loading && state.error == null,
                    playingId = state.playing?.id,
                    onPlay = model::playVoicemail,
                )
            }
        }
    }
}

@Composable
private fun RecentList(
    rows: List<RecentRow>,
    showEmpty: Boolean,
    hasMore: Boolean,
    onLoadMore: () -> Unit,
    onCallBack: (RecentRow) -> Unit,
) {
    // An empty list returns before the lazy column is built, so LoadMoreWhenNearEnd never runs
    // with zero rows.
    if (rows.isEmpty()) {
        if (showEmpty) EmptyText(stringResource(R.string.calls_empty_recent))
        return
    }
    val listState = rememberLazyListState()
    LoadMoreWhenNearEnd(listState, hasMore, rows.size, onLoadMore)
    LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
        // Rows are keyed by id, so the scroll position and item state follow each row when new
        // pages are appended.
        items(rows, key = { it.id }) { row ->
            val detail = if (row.missed) {
                "${stringResource(R.string.calls_missed)} · ${row.whenLabel}"
            } else {
                // Blank parts are dropped, so a row with no duration shows only its time, without
                // a trailing separator. Missed rows show the missed label and the time but never
                // the duration.
                listOf(row.whenLabel, row.durationLabel).filter { it.isNotBlank() }.joinToString(" · ")
            }
            ListItem(
                leadingContent = {
                    Icon(
                        imageVector = when {
                            row.missed -> Icons.AutoMirrored.Filled.CallMissed
                            // Missed takes precedence over direction, and any direction other than
                            // inbound is shown as outgoing.
                            row.direction == DIRECTION_INBOUND -> Icons.AutoMirrored.Filled.CallReceived
                            else -> Icons.AutoMirrored.Filled.CallMade
                        },
                        contentDescription = null,
                        tint = if (row.missed) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                },
                headlineContent = { Text(formatPhone(row.contact)) },
                supportingContent = {
                    Text(
                        detail,
                        color = if (row.missed) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                },
                trailingContent = {
                    IconButton(onClick = { onCallBack(row) }) {
                        Icon(Icons.Filled.Call, contentDescription = stringResource(R.string.dialpad_call))
                    }
                },
            )
        }
    }
}

/**
 * Unread voicemails are shown in bold. A blank caller or transcript falls back to a placeholder
 * string.
 */
@Composable
private fun VoicemailList(
    rows: List<VoicemailRow>,
    showEmpty: Boolean,
    playingId: String?,
    onPlay: (VoicemailRow) -> Unit,
) {
    if (rows.isEmpty()) {
        if (showEmpty) EmptyText(stringResource(R.string.calls_empty_voicemail))
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(rows, key = { it.id }) { row ->
            val playing = row.id == playingId
            ListItem(
                overlineContent = { Text(row.whenLabel) },
                headlineContent = {
                    Text(
                        text = row.caller.takeIf { it.isNotBlank() }?.let { formatPhone(it) }
                            ?: stringResource(R.string.voicemail_unknown_caller),
                        fontWeight = if (row.unread) FontWeight.Bold else null,
                    )
                },
                supportingContent = {
                    Text(row.transcript.ifBlank { stringResource(R.string.voicemail_no_transcript) })
                },
                trailingContent = {
                    IconButton(onClick = { onPlay(row) }) {
                        Icon(
                            imageVector = if (playing) Icons.Filled.Stop else Icons.Filled.PlayArrow,
                            contentDescription = stringResource(if (playing) R.string.voicemail_stop else R.string.voicemail_play),
                        )
                    }
                },
            )
        }
    }
}

/** Plays the downloaded voicemail while [playing] is set; [onDone] when it ends or cannot play. */
@Composable
private fun VoicemailPlayback(playing: PlayingVoicemail?, onDone: () -> Unit) {
    // The effect is keyed on playing. A new clip, or null, disposes the previous player, whose
    // release stops the sound, and a clip then builds a fresh player.
    DisposableEffect(playing) {
        val player = playing?.let { clip ->
            runCatching {
                MediaPlayer().apply {
                    // Completion only reports onDone; the player itself is released when playing
                    // changes or the effect leaves composition.
                    setOnCompletionListener { onDone() }
                    setDataSource(clip.file.path)
                    // prepare is synchronous, so it reads the local file during the effect on the
                    // main thread before playback starts.
                    prepare()
                    start()
                }
            }.onFailure { onDone() }.getOrNull()
        }
        onDispose { player?.release() }
    }
}

@Composable
private fun LoadMoreWhenNearEnd(listState: LazyListState, hasMore: Boolean, rowCount: Int, onLoadMore: () -> Unit) {
    // Restarted per page and when a load ends, so a short page, or a scroll to the end made while loading, asks for the next one.
    LaunchedEffect(listState, hasMore, rowCount) {
        // With no more pages the effect ends at once. A later change of hasMore to true restarts
        // it.
        if (!hasMore) return@LaunchedEffect
        // snapshotFlow re-reads the layout on every change but emits only when the Boolean
        // changes, so onLoadMore fires once for each false-to-true transition, not on every scroll
        // frame.
        snapshotFlow {
            val info = listState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            // For example, with 30 rows nearEnd becomes true once index 25 or later is visible,
            // since 30 - 5 is 25.
            info.totalItemsCount > 0 && last >= info.totalItemsCount - LOAD_MORE_THRESHOLD
        }.collect { nearEnd -> if (nearEnd) onLoadMore() }
    }
}

@Composable
private fun EmptyText(text: String) {
    Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** Dials the row back, or reopens the call screen when a call is already live. */
private fun callBack(
    context: Context,
    model: CallsViewModel,
    callState: CallState,
    placingFrom: MutableState<CallState?>,
    row: RecentRow,
) {
    // Any state other than Idle or Ended means a call already exists, so the call screen is
    // brought back instead of placing a second call.
    if (callState !is CallState.Idle && callState !is CallState.Ended) {
        context.startActivity(Intent(context, CallActivity::class.java))
        return
    }
    // Records the state before dialing, so the effect in CallsScreen opens the call screen only
    // after the state moves off this value.
    placingFrom.value = callState
    model.callBack(row)
}

/**
 * The permission is checked on each tap, so a permission revoked in settings is requested again.
 */
private fun hasRecordAudio(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
        PackageManager.PERMISSION_GRANTED
