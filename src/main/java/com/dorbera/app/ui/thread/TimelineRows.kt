/*
 * Renders the rows of a conversation timeline in Compose: bubbles for messages, and centered rows
 * or cards for server events such as calls, voicemails and notes. MessageBubble lays out the media
 * and text, then passes the item's local send state and the message's remote status to
 * MessageFooter, which picks a time stamp, a sending label or a not-delivered label. EventRow
 * switches on the event kind and reads fields from the raw JSON through the stringOrNull and
 * intOrNull helpers. A missing or mistyped key therefore shows as empty or default text instead of
 * throwing. The formatting helpers at the end turn call and voicemail durations into short labels.
 */
package com.dorbera.app.ui.thread

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Voicemail
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dorbera.app.R
import com.dorbera.app.data.api.TimelineEvent
import com.dorbera.app.data.db.LocalState
import com.dorbera.app.data.thread.TimelineItem
import com.dorbera.app.ui.common.MediaImageLoader
import com.dorbera.app.ui.common.RemoteImage
import com.dorbera.app.ui.common.relativeTime

import java.time.Instant

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * A message aligns to the end only when its direction is exactly "outbound"; null or any other
 * string aligns to the start. onRetry receives the item's localId and is only wired up in the
 * footer of a locally failed item.
 */
@Composable
fun MessageBubble(
    item: TimelineItem,
    message: TimelineEvent.Message,
    loader: MediaImageLoader,
    onRetry: (String) -> Unit,
) {
  val outbound = message.direction == TimelineEvent.DIRECTION_OUTBOUND
  val containerColor =
      if (outbound) MaterialTheme.colorScheme.primaryContainer
      else MaterialTheme.colorScheme.surfaceVariant
  val contentColor =
      if (outbound) MaterialTheme.colorScheme.onPrimaryContainer
      else MaterialTheme.colorScheme.onSurfaceVariant
  // The instant is remembered once per bubble, so its relative time is measured from first
  // composition and does not advance on recomposition.
  val now = remember { Instant.now() }

  Column(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
      horizontalAlignment = if (outbound) Alignment.End else Alignment.Start,
  ) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = containerColor,
        modifier = Modifier.widthIn(max = BUBBLE_MAX_WIDTH),
    ) {
      Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
        // Each attachment becomes its own image above the text, in list order, and an empty media
        // list draws none.
        for (attachment in message.media) {
          RemoteImage(
              attachment,
              loader,
              null,
              modifier = Modifier.padding(bottom = 4.dp).widthIn(max = MEDIA_MAX_WIDTH),
          )
        }
        // A null or blank body is skipped, so a media-only message shows no empty text line.
        message.body
            ?.takeIf { it.isNotBlank() }
            ?.let { body ->
              SelectionContainer {
                Text(text = body, style = MaterialTheme.typography.bodyMedium, color = contentColor)
              }
            }
        MessageFooter(item, message, now, onRetry)
      }
    }
  }
}

@Composable
private fun MessageFooter(
    item: TimelineItem,
    message: TimelineEvent.Message,
    now: Instant,
    onRetry: (String) -> Unit,
) {
  // sending and failed come from the local database state, while remoteFailed comes from the
  // server status, so a message can be both failed locally and failed remotely.
  val sending = item.localState == LocalState.SENDING
  val failed =
      item.localState == LocalState.FAILED || item.localState == LocalState.FAILED_RETRYABLE
  val remoteFailed = message.status in REMOTE_FAILURE_STATUSES
  val time = relativeTime(message.occurredAt, now)
  // With no time and no status to show, no Row is composed at all, so an empty padded line never
  // appears under the bubble.
  if (time.isEmpty() && !sending && !failed && !remoteFailed) return
  Row(
      modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(6.dp),
  ) {
    if (time.isNotEmpty()) {
      Text(
          text = time,
          style = MaterialTheme.typography.labelSmall,
          color = MaterialTheme.colorScheme.onSurfaceVariant,
      )
    }
    when {
      // The when tests sending first, so the sending label takes priority over any remote failure
      // status.
      sending ->
          Text(
              text = stringResource(R.string.thread_sending),
              style = MaterialTheme.typography.labelSmall,
              color = MaterialTheme.colorScheme.onSurfaceVariant,
          )
      // Both local and remote failures show the red label, but only a local failure (FAILED or
      // FAILED_RETRYABLE) makes it clickable. The click lambda is remembered with onRetry and item
      // as keys, so it is rebuilt only when either one changes.
      failed || remoteFailed ->
          Text(
              text = stringResource(R.string.thread_not_delivered),
              style = MaterialTheme.typography.labelSmall,
              color = MaterialTheme.colorScheme.error,
              modifier =
                  if (failed) Modifier.clickable(onClick = remember(onRetry, item) { { onRetry(item.localId) } })
                  else Modifier,
          )
    }
  }
}

/** A server event: a call or voicemail with an optional recording player beneath it, a note, or any other kind. */
@Composable
fun EventRow(
    event: TimelineEvent.Other,
    recording: RecordingRef? = null,
    playerState: PlayerState = PlayerState(),
    onPlay: () -> Unit = {},
    onSeek: (Int) -> Unit = {},
) {
  // An unrecognised kind falls through to the else branch, which shows the kind string itself with
  // no icon.
  when (event.kind) {
    TimelineEvent.KIND_CALL -> {
      val label = callLabel(event.raw)
      // A call without a recording is one centered row, while a call with a recording stacks its
      // label above the player.
      if (recording == null) {
        CenteredEventRow(Icons.Outlined.Call, label)
      } else {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          EventText(Icons.Outlined.Call, label)
          RecordingBar(recording, playerState, onPlay, onSeek)
        }
      }
    }
    TimelineEvent.KIND_VOICEMAIL -> {
      // For voicemail the duration is read from "duration_seconds" inside the nested "recording"
      // object. If that object is absent or not an object, the duration is null and the label is
      // the plain voicemail string; 95 seconds gives "1:35".
      val recordingObject = event.raw[KEY_RECORDING] as? JsonObject
      val duration = voicemailDuration(intOrNull(recordingObject, KEY_DURATION_SECONDS))
      val label =
          if (duration.isEmpty()) stringResource(R.string.thread_voicemail)
          else stringResource(R.string.thread_voicemail_duration, duration)
      Column(
          modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
          horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        EventText(Icons.Outlined.Voicemail, label)
        stringOrNull(event.raw, KEY_TRANSCRIPT)?.takeIf { it.isNotBlank() }?.let { transcript ->
          Text(
              text = transcript,
              style = MaterialTheme.typography.bodySmall,
              color = MaterialTheme.colorScheme.onSurfaceVariant,
              modifier = Modifier.padding(top = 4.dp),
          )
        }
        // The player appears under the transcript only when a recording reference is passed in.
        if (recording != null) RecordingBar(recording, playerState, onPlay, onSeek)
      }
    }
    TimelineEvent.KIND_NOTE -> NoteRow(event.raw)
    else -> CenteredEventRow(null, event.kind)
  }
}

@Composable
private fun CenteredEventRow(icon: ImageVector?, label: String) {
  Row(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
  ) {
    EventText(icon, label)
  }
}

/**
 * The icon and label are emitted without their own container, so the caller's layout places them:
 * side by side in a Row, stacked in a Column.
 */
@Composable
private fun EventText(icon: ImageVector?, label: String) {
  if (icon != null) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.padding(end = 6.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
  }
  Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
private fun NoteRow(raw: JsonObject) {
  // A missing or non-string author or body becomes empty. The author line is still drawn with an
  // empty name, but an empty or blank body is left out.
  val author = stringOrNull(raw, KEY_AUTHOR_NAME).orEmpty()
  val body = stringOrNull(raw, KEY_BODY).orEmpty()
  Card(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
      colors =
          CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.tertiaryContainer),
  ) {
    Column(modifier = Modifier.padding(12.dp)) {
      Text(
          text = stringResource(R.string.thread_note_author, author),
          style = MaterialTheme.typography.labelMedium,
          color = MaterialTheme.colorScheme.onTertiaryContainer,
      )
      if (body.isNotBlank()) {
        Text(
            text = body,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            modifier = Modifier.padding(top = 4.dp),
        )
      }
    }
  }
}

// ---- formatting helpers

/** "2m 30s" / "45s" from a call's duration; "" for null/zero/negative. */
fun formatDuration(seconds: Int?): String {
  // For 150 seconds, minutes is 2 and remainder is 30, giving "2m 30s"; 45 gives "45s"; 120 gives
  // "2m 0s", because the seconds are not dropped.
  if (seconds == null || seconds <= 0) return ""
  val minutes = seconds / SECONDS_PER_MINUTE
  val remainder = seconds % SECONDS_PER_MINUTE
  return if (minutes == 0) "${remainder}s" else "${minutes}m ${remainder}s"
}

/** "m:ss" for a voicemail recording duration; "" for null/zero/negative. */
fun voicemailDuration(seconds: Int?): String {
  if (seconds == null || seconds <= 0) return ""
  // Only the seconds are padded to two digits, so 65 gives "1:05" and 600 gives "10:00".
  return "${seconds / SECONDS_PER_MINUTE}" + ":" + "${seconds % SECONDS_PER_MINUTE}".padStart(2, '0')
}

/** Label from the call's direction, status and duration. */
fun callLabel(raw: JsonObject): String {
  val inbound = stringOrNull(raw, KEY_DIRECTION) == TimelineEvent.DIRECTION_INBOUND
  val status = stringOrNull(raw, KEY_STATUS)
  val duration = intOrNull(raw, KEY_DURATION_SECONDS)
  // An inbound call counts as missed if its status is in the missed set, or if its duration is
  // missing or not positive; an inbound "completed" call with 0 seconds is therefore missed.
  // Outbound calls never take this branch.
  if (inbound && (status in REMOTE_MISSED_STATUSES || duration == null || duration <= 0)) {
    return MISSED_CALL
  }
  val head = if (inbound) INCOMING_CALL else OUTGOING_CALL
  val formatted = formatDuration(duration)
  // A call with no usable duration shows only its direction. Otherwise a middle dot joins the
  // direction and the duration, as in "Incoming call · 1m 5s".
  return if (formatted.isEmpty()) head else "$head · $formatted"
}

/**
 * The result is null when the object is null, the key is absent, the value is an array or object,
 * or the value is JSON null.
 */
private fun stringOrNull(json: JsonObject?, key: String): String? =
    (json?.get(key) as? JsonPrimitive)?.contentOrNull

/**
 * intOrNull parses the primitive's content, so a quoted "12" also gives 12, while a non-numeric
 * value gives null.
 */
private fun intOrNull(json: JsonObject?, key: String): Int? = (json?.get(key) as? JsonPrimitive)?.intOrNull

private const val SECONDS_PER_MINUTE = 60
private val BUBBLE_MAX_WIDTH = 300.dp
private val MEDIA_MAX_WIDTH = 240.dp
private const val KEY_DIRECTION = "direction"
private const val KEY_STATUS = "status"
private const val KEY_DURATION_SECONDS = "duration_seconds"
private const val KEY_AUTHOR_NAME = "author_name"
private const val KEY_BODY = "body"
private const val KEY_TRANSCRIPT = "transcript"
private const val KEY_RECORDING = "recording"
private const val INCOMING_CALL = "Incoming call"
private const val OUTGOING_CALL = "Outgoing call"
private const val MISSED_CALL = "Missed call"
/**
 * "failed" is in both sets: the missed set is used only for inbound call labels, the failure set
 * only for message footers.
 */
private val REMOTE_MISSED_STATUSES = setOf("no-answer", "missed", "busy", "failed")
private val REMOTE_FAILURE_STATUSES = setOf("failed", "rejected", "undelivered")
