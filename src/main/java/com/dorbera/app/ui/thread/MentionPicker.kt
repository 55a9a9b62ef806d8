package com.dorbera.app.ui.thread

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private const val MAX_MENTION_QUERY = 30
private const val MAX_MENTION_SUGGESTIONS = 6
private val SUGGESTION_ELEVATION = 3.dp

// ---- Pure helpers ----

/** The `@query` being typed immediately before [cursor], or null when the cursor isn't inside a mention token. */
fun activeMentionQuery(text: String, cursor: Int): String? = mentionAt(text, cursor)?.second

/** Contacts whose name contains [query] (case-insensitive), capped at [MAX_MENTION_SUGGESTIONS]. */
fun filterCandidates(all: List<MentionCandidate>, query: String): List<MentionCandidate> =
    all.filter { it.name.contains(query, ignoreCase = true) }.take(MAX_MENTION_SUGGESTIONS)

/**
 * Replaces the in-progress `@query` ending at [cursor] with `@<name> `, returning the new text and
 * the cursor just after the inserted mention. No-op when the cursor isn't inside a mention token.
 */
fun insertMention(text: String, cursor: Int, candidate: MentionCandidate): Pair<String, Int> {
    val c = cursor.coerceIn(0, text.length)
    // With no active token, the text is returned unchanged with the clamped cursor.
    val (start, _) = mentionAt(text, c) ?: return text to c
    val token = "@${candidate.name} "
    // Text after the cursor is kept. For "hi @an", cursor 6 and name "Ann", the result is "hi @Ann
    // " with the cursor at 8.
    val newText = text.substring(0, start) + token + text.substring(c)
    return newText to (start + token.length)
}

/**
 * The ids to persist: [picked] entries whose `@Name` still appears in [body], deduped by id.
 * A mention deleted from the text is dropped from the result.
 */
fun mentionIdsIn(body: String, picked: Map<String, String>): List<String> =
    picked.filterKeys { body.contains("@$it") }.values.distinct()

// ---- Compose UI ----

/**
 * A lightweight, inline `@<name>` autocomplete strip. Tapping a suggestion hoists the choice up via
 * [onPick]; the caller owns the text/selection and splices the mention in with [insertMention].
 * Renders nothing when there are no suggestions.
 */
@Composable
fun MentionSuggestions(candidates: List<MentionCandidate>, onPick: (MentionCandidate) -> Unit) {
    if (candidates.isEmpty()) return
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        tonalElevation = SUGGESTION_ELEVATION,
    ) {
        Column {
            candidates.forEach { candidate ->
                val pick: () -> Unit = remember(onPick, candidate) { { onPick(candidate) } }
                Text(
                    text = candidate.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = pick)
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * The `@name` mention token ending at [cursor] (exclusive), as `(atIndex, queryText)`, or null.
 * Valid when `@` is at the start or preceded by whitespace, and the typed query has no line break
 * and is at most [MAX_MENTION_QUERY] characters long.
 */
private fun mentionAt(text: String, cursor: Int): Pair<Int, String>? {
    val c = cursor.coerceIn(0, text.length)
    // With the cursor at 0 there is nothing before it to match.
    if (c <= 0) return null
    // Searches back from the character just before the cursor for the nearest '@'. For "hi @an"
    // with cursor 6, at = 3 and query = "an".
    val at = text.lastIndexOf('@', c - 1).takeIf { it >= 0 } ?: return null
    // An '@' glued to a preceding non-space character, as in "a@b", does not start a mention.
    if (at > 0 && !text[at - 1].isWhitespace()) return null
    val query = text.substring(at + 1, c)
    // The query may contain spaces, so this cap and the line-break check stop an older '@' from
    // matching.
    if (query.contains('\n') || query.length > MAX_MENTION_QUERY) return null
    return at to query
}
