/*
 * Draws one recording's controls: a play/pause button, a seek slider, a time label and an error
 * line. All of them are driven by a shared PlayerState. The bar compares the state's recordingId
 * with its own ref to decide whether to show live values. Inactive bars show zero position, and
 * their label falls back to the ref's reported duration. Taps and drags go up through onToggle and
 * onSeek, and playbackLabel builds the label text by formatting each side with clockLabel.
 */
package com.dorbera.app.ui.thread

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorbera.app.R

private const val MS_PER_SECOND = 1_000
private const val MS_PER_MINUTE = 60_000
/**
 * Floor for the slider's upper bound, so a zero or unknown duration gives a 0..1 range instead of
 * collapsing to 0..0.
 */
private const val MIN_SLIDER_RANGE = 1
private val PROGRESS_SIZE = 24.dp
private val PROGRESS_STROKE = 2.dp
private val LABEL_START_PADDING = 8.dp
private const val SLIDER_WEIGHT = 1f

/**
 * One call recording playable in place. Only the bar whose recording matches the player
 * state shows progress, position and errors.
 */
@Composable
internal fun RecordingBar(
    ref: RecordingRef,
    state: PlayerState,
    onToggle: () -> Unit,
    onSeek: (Int) -> Unit,
) {
    // Every bar reads the same state, and only the matching one shows loading, playing, position
    // and duration; all others see false or zero.
    val active = state.recordingId == ref.recordingId
    val loading = active && state.loading
    val playing = active && state.playing
    val uiPosition = if (active) state.positionMs else 0
    val uiDuration = if (active) state.durationMs else 0
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The button ignores taps while loading and shows a spinner in place of the icon.
            IconButton(onClick = onToggle, enabled = !loading) {
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(PROGRESS_SIZE),
                        strokeWidth = PROGRESS_STROKE,
                    )
                } else {
                    Icon(
                        imageVector = if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription =
                            stringResource(if (playing) R.string.thread_pause else R.string.thread_play),
                    )
                }
            }
            // Inactive bars are disabled and sit at 0 on a 0..1 range; dragging truncates the
            // float value back to whole milliseconds before calling onSeek.
            Slider(
                value = uiPosition.toFloat(),
                onValueChange = { onSeek(it.toInt()) },
                enabled = active,
                valueRange = 0f..uiDuration.coerceAtLeast(MIN_SLIDER_RANGE).toFloat(),
                modifier = Modifier.weight(SLIDER_WEIGHT),
            )
            Text(
                text = playbackLabel(uiPosition, uiDuration, ref.durationSeconds),
                modifier = Modifier.padding(start = LABEL_START_PADDING),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // takeIf drops the error for inactive bars, so a failure shows only under the recording it
        // belongs to.
        state.error.takeIf { active }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(start = LABEL_START_PADDING),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
}

/** "position / duration" clock label; falls back to the reported call duration, then zero. */
internal fun playbackLabel(positionMs: Int, durationMs: Int, fallbackSeconds: Int?): String {
    // Example: duration 0 with fallback 125 s gives a total of 125000 ms; a null or negative
    // fallback gives 0, so the right side reads 0:00.
    val total = if (durationMs > 0) durationMs else (fallbackSeconds ?: 0).coerceAtLeast(0) * MS_PER_SECOND
    return clockLabel(positionMs) + " / " + clockLabel(total)
}

/** Renders milliseconds as M:SS. */
private fun clockLabel(ms: Int): String {
    val clamped = ms.coerceAtLeast(0)
    val minutes = clamped / MS_PER_MINUTE
    // Example: 125000 ms gives minutes 2 and seconds (125000 % 60000) / 1000 = 5, rendered as
    // 2:05; minutes are not capped at 59.
    val seconds = (clamped % MS_PER_MINUTE) / MS_PER_SECOND
    return "$minutes:${seconds.toString().padStart(2, '0')}"
}
