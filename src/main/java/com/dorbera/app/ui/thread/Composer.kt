package com.dorbera.app.ui.thread

import android.net.Uri
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorbera.app.R

/**
 * Message composer: text field, attachment chips, character counting only
 * once the body passes [COUNTER_VISIBLE_AFTER]. Send is disabled while
 * [sending].
 *
 * @param draft Current text body.
 * @param attachments Queued attachment URIs.
 * @param sending Disables the send button while true.
 * @param onDraftChange Callback when the body changes.
 * @param onPickMedia Requests picking media to attach.
 * @param onRemoveAttachment Drops one attachment from the queue.
 * @param onSend Sends the current draft + attachments.
 * @param modifier Optional modifier.
 */
@Composable
fun Composer(
    draft: String,
    attachments: List<Uri>,
    sending: Boolean,
    onDraftChange: (String) -> Unit,
    onPickMedia: () -> Unit,
    onRemoveAttachment: (Uri) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The chip row is built only when attachments exist, so an empty queue adds no bottom
        // padding.
        if (attachments.isNotEmpty()) {
            // Horizontal scrolling keeps many chips on one line instead of pushing the text field
            // down.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                attachments.forEach { uri ->
                    AttachmentChip(uri = uri, onRemove = { onRemoveAttachment(uri) })
                }
            }
        }

        Row(verticalAlignment = Alignment.Bottom) {
            IconButton(onClick = onPickMedia) {
                Icon(imageVector = Icons.Filled.Add, contentDescription = stringResource(R.string.thread_attach))
            }
            // Weight lets the field take whatever width the two buttons leave.
            OutlinedTextField(
                value = draft,
                onValueChange = onDraftChange,
                modifier = Modifier.weight(1f),
                placeholder = { Text(text = stringResource(R.string.thread_message_hint)) },
                maxLines = 6,
            )
            // Send needs either non-blank text or at least one attachment, so a whitespace-only
            // draft with nothing attached stays disabled, while attachments alone can be sent with
            // an empty body.
            IconButton(
                onClick = onSend,
                enabled = !sending && (draft.isNotBlank() || attachments.isNotEmpty()),
            ) {
                Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.thread_send))
            }
        }

        // Strictly greater than: at 3500 characters the counter is still hidden and it first
        // appears at 3501. The length counts UTF-16 chars of the draft, not SMS segments.
        if (draft.length > COUNTER_VISIBLE_AFTER) {
            Text(
                text = stringResource(R.string.thread_counter, draft.length, MAX_SMS_LENGTH),
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

@Composable
private fun AttachmentChip(uri: Uri, onRemove: () -> Unit) {
    // The whole chip removes the attachment on click; the trailing close icon has no handler of
    // its own.
    InputChip(
        selected = false,
        onClick = onRemove,
        label = { Text(text = uri.lastPathSegment.orEmpty(), maxLines = 1) },
        trailingIcon = { Icon(imageVector = Icons.Filled.Close, contentDescription = stringResource(R.string.thread_remove_attachment)) },
    )
}

/** Past this many characters the live counter becomes visible. */
private const val COUNTER_VISIBLE_AFTER = 3500

/** Upper bound the counter shows next to the current length. */
private const val MAX_SMS_LENGTH = 4000
