/*
 * Shows a thread's notes and a box for adding a new one, with @mention autocomplete. The note list
 * shows a spinner or an empty message when there are no notes, and a scrollable list otherwise.
 * The input's text and cursor drive the suggestions, and picking a suggestion rewrites the text
 * and records the candidate's name against its user id in a map. Sending passes the text and the
 * ids that mentionIdsIn derives from that map to onAddNote, then clears both the text and the map.
 */
package com.dorbera.app.ui.thread

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.dorbera.app.R
import com.dorbera.app.data.api.Note
import com.dorbera.app.ui.common.relativeTime
import java.time.Instant

/**
 * Caps the note list so it scrolls inside 320dp instead of growing with the number of notes.
 */
private val NOTES_MAX_HEIGHT = 320.dp

@Composable
fun NotesSheet(
    notes: List<Note>,
    loading: Boolean,
    candidates: List<MentionCandidate>,
    onAddNote: (body: String, mentionUserIds: List<String>) -> Unit,
) {
    // Kept as a TextFieldValue rather than a String so the cursor position is available for
    // mention detection and can be set after an insert.
    var compose by remember { mutableStateOf(TextFieldValue("")) }
    // Maps a picked candidate's name to its user id. Because it is keyed by name, picking two
    // candidates with the same name keeps only the later id.
    val resolved = remember { mutableStateMapOf<String, String>() }
    // Captured once so relative timestamps stay stable while the sheet is shown.
    val now = remember { Instant.now() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 24.dp),
    ) {
        Text(
            stringResource(R.string.thread_notes),
            style = MaterialTheme.typography.titleMedium,
        )

        // The spinner shows only while nothing is loaded yet. A reload with notes already present
        // keeps the list on screen.
        if (loading && notes.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }
        } else if (notes.isEmpty()) {
            // Reached only when loading is false and the list is empty.
            Text(
                stringResource(R.string.thread_notes_empty),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(vertical = 12.dp),
            )
        } else {
            LazyColumn(
                modifier = Modifier.heightIn(max = NOTES_MAX_HEIGHT),
            ) {
                // Keyed by note id so re-renders and insertions diff cleanly
                // instead of using position.
                items(notes.size, key = { notes[it].id }) { index ->
                    NoteItem(notes[index], now)
                }
            }
        }

        // @mention autocomplete: while a mention is being typed at the cursor,
        // show matching candidates above the input.
        val mentionQuery = activeMentionQuery(compose.text, compose.selection.end)
        if (mentionQuery != null && candidates.isNotEmpty()) {
            // Picking replaces the whole field value, which collapses the selection to the cursor
            // returned by insertMention so typing continues after the inserted mention.
            MentionSuggestions(
                filterCandidates(candidates, mentionQuery),
                onPick = { c ->
                    val (newText, cursor) = insertMention(compose.text, compose.selection.end, c)
                    compose = TextFieldValue(newText, TextRange(cursor))
                    resolved[c.name] = c.userId
                },
            )
        }

        // Any edit, including deleting a mention, only updates the text. Stale names stay in
        // resolved until send, and mentionIdsIn receives both the text and the map.
        OutlinedTextField(
            value = compose,
            onValueChange = { compose = it },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            placeholder = { Text(stringResource(R.string.thread_note_hint)) },
            supportingText = { Text(stringResource(R.string.thread_mention_hint)) },
            maxLines = 4,
        )
        // Whitespace-only text keeps the button disabled, but non-blank text is sent exactly as
        // typed, without trimming.
        val canSend = compose.text.isNotBlank()
        // The text and map are read for onAddNote before they are reset, so this order must be
        // kept.
        TextButton(
            onClick = {
                onAddNote(compose.text, mentionIdsIn(compose.text, resolved))
                compose = TextFieldValue("")
                resolved.clear()
            },
            enabled = canSend,
            modifier = Modifier.align(Alignment.End),
        ) { Text(stringResource(R.string.thread_note_add)) }
    }
}

/**
 * Renders one note as an author and time header above its body.
 */
@Composable
private fun NoteItem(note: Note, now: Instant) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A blank author name falls back to a localized placeholder, so the header always has
            // a label.
            Text(
                note.authorName.ifBlank { stringResource(R.string.thread_note_unknown_author) },
                style = MaterialTheme.typography.labelLarge,
            )
            // A null createdAt, or an empty string from relativeTime, hides the time label
            // entirely. Every item measures against the same sheet-wide now.
            val timeStr = note.createdAt?.let { relativeTime(it, now) }.orEmpty()
            if (timeStr.isNotEmpty()) {
                Text(
                    timeStr,
                    modifier = Modifier.padding(start = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // The body is shown in full with no line limit.
        Text(note.body, style = MaterialTheme.typography.bodyMedium)
    }
}
