/*
 * Shows the notification list and lets the user open, refresh or mark all entries read. BellScreen
 * collects BellViewModel's state and shows exactly one of four views: the list, a spinner, an
 * error message or an empty-state message. Pull-to-refresh calls refresh and the top-bar button
 * calls markAllRead. Tapping a row first calls open on the model, then navigates only when the
 * notification carries both phone numbers. BellRow draws one entry and BellCenteredText draws the
 * message states.
 */
package com.dorbera.app.ui.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorbera.app.R
import com.dorbera.app.data.api.NotificationOut
import com.dorbera.app.ui.common.relativeTime
import java.time.Instant

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BellScreen(
    onBack: () -> Unit,
    onOpenThread: (ourE164: String, contactE164: String, threadId: String?) -> Unit,
    modifier: Modifier = Modifier,
    model: BellViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background show up only when the screen is visible again.
    val state by model.state.collectAsStateWithLifecycle()
    // Captured once and kept across recompositions, so every row's relative time is measured from
    // the same moment and stays fixed while the screen is shown.
    val now = remember { Instant.now() }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.bell_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                actions = {
                    TextButton(onClick = model::markAllRead) {
                        Text(stringResource(R.string.bell_mark_all_read))
                    }
                },
            )
        },
    ) { innerPadding ->
        PullToRefreshBox(
            isRefreshing = state.loading,
            onRefresh = model::refresh,
            modifier = Modifier.fillMaxSize().padding(innerPadding),
        ) {
            // Copied into a local val because a delegated property cannot be smart-cast, and the
            // error branch below needs a non-null String.
            val error = state.error
            // Branch order matters: existing items stay visible even during a refresh or after an
            // error, the spinner appears only when the list is empty and loading, and the error
            // shows only when the list is empty and nothing is loading.
            when {
                state.items.isNotEmpty() -> {
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Ids serve as lazy-list keys, so each row keeps its remembered click
                        // lambda when the list reorders; LazyColumn requires these keys to be
                        // unique.
                        items(state.items, key = { it.id }) { notification ->
                            val onClick = remember(model, notification, onOpenThread) {
                                {
                                    // Runs on every tap, including taps on notifications that have
                                    // no conversation to open.
                                    model.open(notification)
                                    val ours = notification.ourE164
                                    val contact = notification.contactE164
                                    // Only notifications tied to a conversation open a thread
                                    if (ours != null && contact != null) {
                                        onOpenThread(ours, contact, notification.threadId)
                                    }
                                }
                            }
                            BellRow(notification, now, onClick)
                        }
                    }
                }
                state.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                error != null -> BellCenteredText(error, Modifier.fillMaxSize())
                else -> BellCenteredText(stringResource(R.string.bell_empty), Modifier.fillMaxSize())
            }
        }
    }
}

@Composable
private fun BellRow(n: NotificationOut, now: Instant, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Text(
            bellTitle(n.kind),
            fontWeight = if (n.readAt == null) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.titleSmall,
        )
        // A blank body is skipped so that no empty line is left under the title.
        if (n.body.isNotEmpty()) {
            Text(
                n.body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // A missing createdAt is passed on as an empty string, and the date line is drawn only
        // when relativeTime returns non-empty text.
        val date = relativeTime(n.createdAt ?: "", now)
        if (date.isNotEmpty()) {
            Text(
                date,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

@Composable
private fun BellCenteredText(text: String, modifier: Modifier = Modifier) {
    // The padding is applied after the caller's fillMaxSize, so the centred text keeps a 24dp
    // margin from every edge.
    Box(modifier.padding(24.dp), contentAlignment = Alignment.Center) {
        Text(
            text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
    }
}
