/*
 * Renders the visitor's side of the support chat from the view model's state flow and sends every
 * user action back to the model through method references. The lifecycle effect pairs each start
 * with a stop, so polling for replies only runs while the screen is visible. Errors go out through
 * a snackbar and are then dismissed on the model, and a change in the message count scrolls the
 * list to its end. The body shows either an intro text or the message list, stacked above a draft
 * field and a send button. The top bar shows a status line built by supportStatusLine.
 */
package com.dorbera.app.ui.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorbera.app.R

/**
 * The visitor side of the support chat. Polling for replies runs only while the screen is
 * started: [SupportChatViewModel.onStart] and [SupportChatViewModel.onStop] follow its lifecycle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportChatScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    model: SupportChatViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting below STARTED, so a stopped screen takes no
    // state updates.
    val state by model.state.collectAsStateWithLifecycle()
    // The effect is keyed on the model. It calls onStart on every ON_START, and it calls onStop on
    // ON_STOP, when leaving composition or when the model changes. Each onStart is therefore
    // matched by exactly one onStop.
    LifecycleStartEffect(model) {
        model.onStart()
        onStopOrDispose { model.onStop() }
    }
    val snackbarHostState = remember { SnackbarHostState() }
    // The effect is keyed on the error text. showSnackbar suspends until the snackbar is dismissed
    // or times out, and only then does dismissError run. If a different error arrives in the
    // meantime, the old coroutine is cancelled before its dismissError.
    LaunchedEffect(state.error) {
        val error = state.error ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(error)
        model.dismissError()
    }
    val listState = rememberLazyListState()
    // The effect is keyed on the count, not the contents, so it scrolls whenever messages are
    // added or removed. For example, going from 3 to 4 messages scrolls to index 3. The empty
    // guard avoids scrolling to lastIndex -1.
    LaunchedEffect(state.messages.size) {
        if (state.messages.isNotEmpty()) listState.animateScrollToItem(state.messages.lastIndex)
    }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // The title is two lines: the fixed support title, and below it the
                        // smaller status line.
                        Text(stringResource(R.string.support_title))
                        Text(
                            supportStatusLine(state.status, state.agentName),
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack, content = ComposableSingletonsSupportChatScreenKt.lambda1994233909)
                },
                actions = {
                    // Forgets the current chat; the next message starts a new one.
                    IconButton(onClick = model::startNew, enabled = state.messages.isNotEmpty() || state.status != null) {
                        Icon(Icons.Filled.Add, contentDescription = null)
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).imePadding()) {
            // The intro box takes weight(1f), just as the list does, so the input row stays pinned
            // to the bottom in both cases.
            if (state.messages.isEmpty()) {
                Box(Modifier.weight(1f).fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                    Text(
                        stringResource(R.string.support_intro),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            } else {
                // This list shares listState with the scroll effect above, which is what lets that
                // effect move it.
                LazyColumn(
                    Modifier.weight(1f).fillMaxWidth(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(state.messages) { message -> SupportBubble(message) }
                }
            }
            // imePadding on the enclosing column lifts this row above the soft keyboard.
            Row(
                Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The field grows with its text up to four lines, then scrolls inside itself.
                OutlinedTextField(
                    value = state.draft,
                    onValueChange = model::onDraftChange,
                    modifier = Modifier.weight(1f),
                    placeholder = ComposableSingletonsSupportChatScreenKt.lambda1171457141,
                    maxLines = 4,
                )
                // Sending is disabled for a blank draft and while a send is in flight, so a second
                // tap during sending does nothing.
                IconButton(
                    onClick = model::send,
                    enabled = state.draft.isNotBlank() && !state.sending,
                    content = ComposableSingletonsSupportChatScreenKt.lambda576829231,
                )
            }
        }
    }
}

/**
 * Bubbles are aligned to the end when message.mine is set and to the start otherwise.
 */
@Composable
private fun SupportBubble(message: SupportMessage) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        horizontalAlignment = if (message.mine) Alignment.End else Alignment.Start,
    ) {
        // Your own messages carry no name; everyone else's are labelled.
        if (!message.mine) {
            Text(
                message.author,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The bubble is capped at 300 dp wide. background comes before padding in the modifier
        // chain, so the colour fills the padded area around the text.
        Text(
            message.text,
            modifier =
                Modifier
                    .widthIn(max = 300.dp)
                    .background(
                        if (message.mine) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                        RoundedCornerShape(12.dp),
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** waiting | active | closed, with the agent's name while a person is in the chat. */
@Composable
private fun supportStatusLine(status: String?, agentName: String?): String =
    when (status) {
        // A null or unknown status falls through to the default label.
        SUPPORT_STATUS_WAITING -> stringResource(R.string.support_status_waiting)
        // While active, the label is followed by " · " and the agent's name when one is known;
        // otherwise the label stands alone.
        SUPPORT_STATUS_ACTIVE ->
            stringResource(R.string.support_status_active).let { if (agentName != null) "$it · $agentName" else it }
        SUPPORT_STATUS_CLOSED -> stringResource(R.string.support_status_closed)
        else -> stringResource(R.string.support_status_default)
    }
