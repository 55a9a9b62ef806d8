/*
 * Builds a conversation screen that takes paged timeline items, UI state, player state and mention
 * candidates from a Hilt-injected ThreadViewModel and sends user actions back into it.
 * ThreadScreen keeps local state for the overflow menu, the notes sheet, a snackbar host and a
 * photo picker whose results become attachments. While the screen is resumed, it registers the
 * our/contact pair with an active-thread tracker, cancels that pair's notification and marks the
 * thread read. Pausing or disposing the screen reverses the registration. TimelineList shows an
 * error pane, a spinner or a reverse-layout list, and sends each loaded item to a message bubble
 * or an event row according to its event type.
 */
package com.dorbera.app.ui.thread

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.dorbera.app.R
import com.dorbera.app.data.api.TimelineEvent
import com.dorbera.app.data.thread.TimelineItem
import com.dorbera.app.push.PushTarget
import com.dorbera.app.ui.common.MediaImageLoader
import com.dorbera.app.ui.common.formatPhone
import com.dorbera.app.ui.common.rememberPagedListState
import dagger.hilt.android.EntryPointAccessors

/**
 * Passed to PickMultipleVisualMedia as the maximum selection, so one pick returns at most this
 * many URIs.
 */
private const val MAX_PICKED_MEDIA = 10

/**
 * The thread screen: a header with the participant's name + number, a reverse-layout message list,
 * a bottom [Composer], and a notes sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThreadScreen(onBack: () -> Unit, model: ThreadViewModel = hiltViewModel()) {
  // Each change in item count or load state recomposes the readers below, including the
  // newest-item effect keyed on itemCount.
  val items = model.timeline.collectAsLazyPagingItems()
  val uiState by model.state.collectAsStateWithLifecycle()
  // A null id disables the notes and overflow buttons and hides the notes sheet.
  val activeThreadId by model.threadId.collectAsStateWithLifecycle()
  val playerState by model.playerState.collectAsStateWithLifecycle()
  val mentionCandidates by model.mentionCandidates.collectAsStateWithLifecycle()
  val snackbarHostState = remember { SnackbarHostState() }
  // Resolved during composition because stringResource is composable and cannot be called inside
  // the LaunchedEffect lambda.
  val sendFailed = stringResource(R.string.thread_send_failed)
  var threadMenuExpanded by remember { mutableStateOf(false) }
  var notesSheetVisible by remember { mutableStateOf(false) }

  // While this thread is on screen, the tracker knows it is the active one.
  val context = LocalContext.current
  // The tracker and notifier are reached through a Hilt entry point.
  val entryPoint = remember(context) {
    // The entry point is built from the application context and remembered per context, so
    // recomposition does not look it up again.
    EntryPointAccessors.fromApplication(
      context.applicationContext,
      ThreadScreenEntryPoint::class.java
    )
  }
  val activeThreadTracker = remember(entryPoint) { entryPoint.activeThreadTracker() }
  val messageNotifier = remember(entryPoint) { entryPoint.messageNotifier() }
  // Keyed on both halves of the pair: if either one changes, the effect runs leave for the old
  // pair and then enter for the new one.
  LifecycleResumeEffect(model.our, model.contact) {
    activeThreadTracker.enter(model.our, model.contact)
    // Clear any notification already shown for this thread and mark it read.
    messageNotifier.cancel(
      PushTarget(null, model.our, model.contact, null)
    )
    // Runs on every resume, not just the first, so messages that arrived while the screen was
    // paused are marked read when the user returns.
    model.markRead()
    // Leave clears the tracker only while this our/contact pair is still the registered one.
    onPauseOrDispose { activeThreadTracker.leave(model.our, model.contact) }
  }

  // Stop playback when the screen leaves composition.
  DisposableEffect(Unit) { onDispose { model.stopRecording() } }

  // Show errors as a snackbar, falling back to a generic send-failure message when blank.
  val error = uiState.error
  // showSnackbar suspends until the snackbar goes away, so dismissError runs only afterwards. If a
  // different error arrives first, the effect is cancelled and restarted with the new value.
  LaunchedEffect(error) {
    if (error != null) {
      snackbarHostState.showSnackbar(error.ifBlank { sendFailed })
      model.dismissError()
    }
  }

  // When the newest item is an inbound message, report it to the model.
  LaunchedEffect(items.itemCount) {
    if (items.itemCount == 0) return@LaunchedEffect
    // peek reads the slot without triggering a page load. Index 0 is the newest item, and a null
    // placeholder or a non-message event ends the effect early.
    val newest = items.peek(0)?.event as? TimelineEvent.Message ?: return@LaunchedEffect
    if (newest.direction == TimelineEvent.DIRECTION_INBOUND) {
      // Because the effect is keyed only on itemCount, a newest item that is replaced while the
      // count stays the same is not reported again.
      model.onNewestEvent(newest.id, true)
    }
  }

  // Photo picker: up to [MAX_PICKED_MEDIA] images per pick.
  val picker =
    rememberLauncherForActivityResult(
      ActivityResultContracts.PickMultipleVisualMedia(MAX_PICKED_MEDIA)
    ) { uris ->
      if (uris.isNotEmpty()) model.addAttachments(uris)
    }

  // The composer sits in the bottom bar with IME and navigation-bar padding, so the list's inner
  // padding shrinks when the keyboard opens.
  Scaffold(
    topBar = {
      TopAppBar(
        title = { ThreadTitle(title = model.title, contact = model.contact) },
        navigationIcon = {
          IconButton(onClick = onBack) { Icon(AppIcons.ArrowBack, contentDescription = stringResource(R.string.thread_back)) }
        },
        actions = {
          IconButton(
            onClick = {
              notesSheetVisible = true
              model.loadNotes()
            },
            enabled = activeThreadId != null,
          ) { Icon(AppIcons.StickyNote, contentDescription = stringResource(R.string.thread_notes)) }
          IconButton(
            onClick = { threadMenuExpanded = true },
            enabled = activeThreadId != null,
          ) { Icon(AppIcons.MoreVert, contentDescription = stringResource(R.string.thread_more)) }
          DropdownMenu(
            expanded = threadMenuExpanded,
            onDismissRequest = { threadMenuExpanded = false },
          ) {
            // The label is computed from uiState.status at composition time, so after toggleStatus
            // it flips only when the model publishes the new status.
            DropdownMenuItem(
              text = {
                val currentlyClosed = uiState.status == THREAD_STATUS_CLOSED
                Text(
                  stringResource(
                    if (currentlyClosed) R.string.thread_reopen else R.string.thread_close
                  )
                )
              },
              onClick = {
                threadMenuExpanded = false
                model.toggleStatus()
              },
            )
          }
        },
      )
    },
    bottomBar = {
      Composer(
        draft = uiState.draft,
        attachments = uiState.attachments,
        sending = uiState.sending,
        onDraftChange = model::onDraftChange,
        onPickMedia = {
          picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        },
        onSend = model::send,
        onRemoveAttachment = model::removeAttachment,
        modifier = Modifier.imePadding().navigationBarsPadding(),
      )
    },
    snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
  ) { innerPadding ->
    TimelineList(
      items = items,
      loader = model.imageLoader,
      state = playerState,
      onMessageAction = model::retry,
      onRecordingTap = model::toggleRecording,
      onSeek = model::seekRecording,
      modifier = Modifier.fillMaxSize().padding(innerPadding),
    )
  }

  // notesSheetVisible is not reset when activeThreadId turns null, so the sheet disappears and
  // comes back by itself once an id is present again.
  if (notesSheetVisible && activeThreadId != null) {
    ModalBottomSheet(onDismissRequest = { notesSheetVisible = false }) {
      NotesSheet(
        notes = uiState.notes,
        loading = uiState.notesLoading,
        candidates = mentionCandidates,
        onAddNote = model::addNote,
      )
    }
  }
}

/** Header block: the display name as the headline, the local-format number beneath it. */
@Composable
private fun ThreadTitle(title: String, contact: String) {
  // Only the title is ellipsized. The formatted number is limited to one line but keeps the
  // default overflow.
  Column {
    Text(
      text = title,
      style = MaterialTheme.typography.titleMedium,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
    )
    Text(
      text = formatPhone(contact),
      style = MaterialTheme.typography.bodySmall,
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      maxLines = 1,
    )
  }
}

/**
 * Renders a live Paging 3 cursor in a reverse-layout [LazyColumn] — the first item
 * (index 0, the newest) renders at the bottom. A null item is a placeholder slot that
 * draws nothing until it resolves to a concrete [TimelineItem].
 *
 * A refresh error fills the pane via [TimelineError]. An empty-and-loading state shows a
 * centered spinner in place of the list.
 */
@Composable
private fun TimelineList(
  items: LazyPagingItems<TimelineItem>,
  loader: MediaImageLoader,
  state: PlayerState,
  onMessageAction: (String) -> Unit,
  onRecordingTap: (RecordingRef) -> Unit,
  onSeek: (Int) -> Unit,
  modifier: Modifier = Modifier,
) {
  // Refresh state is checked before anything else, so a refresh error replaces the whole list even
  // when items were already loaded.
  val refreshState = items.loadState.refresh
  if (refreshState is LoadState.Error) {
    TimelineError(
      message = refreshState.error.message ?: "",
      onRetry = items::retry,
      modifier = modifier,
    )
    return
  }
  // The spinner appears only when nothing is loaded yet. A refresh with existing items keeps the
  // list visible while it reloads.
  if (items.itemCount == 0 && refreshState is LoadState.Loading) {
    Box(contentAlignment = Alignment.Center, modifier = modifier) {
      CircularProgressIndicator()
    }
    return
  }
  LazyColumn(
    state = rememberPagedListState(items),
    reverseLayout = true,
    contentPadding = PaddingValues(vertical = 8.dp),
    modifier = modifier,
  ) {
    // Keying by localId keeps each item's composition and scroll anchor stable when newer items
    // are prepended at index 0.
    items(
      count = items.itemCount,
      key = items.itemKey { it.localId },
    ) { index ->
      val item = items[index] ?: return@items
      when (val event = item.event) {
        is TimelineEvent.Message -> {
          MessageBubble(
            item = item,
            message = event,
            loader = loader,
            onRetry = onMessageAction,
          )
        }
        is TimelineEvent.Other -> {
          // recordingRefOf may return null. In that case the row still renders, but onPlay does
          // nothing.
          val recordingRef = recordingRefOf(event)
          EventRow(
            event = event,
            recording = recordingRef,
            playerState = state,
            onPlay = { recordingRef?.let(onRecordingTap) },
            onSeek = onSeek,
          )
        }
      }
    }
  }
}

/**
 * Full-pane retry surface for a Paging refresh error (the first page failed to load).
 */
@Composable
private fun TimelineError(
  message: String,
  onRetry: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The caller's modifier comes first, so fillMaxSize and the Scaffold padding apply before the 24
  // dp inset.
  Column(
    modifier = modifier.padding(24.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = message,
      style = MaterialTheme.typography.bodyLarge,
    )
    Spacer(Modifier.height(16.dp))
    // The caller passes items::retry here, which re-runs the failed Paging load.
    Button(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
  }
}
