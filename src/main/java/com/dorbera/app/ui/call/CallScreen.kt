/*
 * Draws the full-screen call UI from one CallState value and the current audio route, choosing the
 * header text, the status line and the set of controls by matching on the state's subtype.
 * CallScreen lays out the number and the line label, passes the state to StatusLine for the status
 * text, and for Dialing, Connecting and Active adds Controls, an optional Keypad and a hang-up
 * button. IncomingRinging gets only the answer and decline buttons. Controls works out the mute
 * and hold flags from the state and hands audio routing to RouteControl, which shows either a
 * speaker toggle or a dropdown, depending on how many endpoints exist. The only state kept here is
 * whether the keypad and the route menu are open; each other tap goes out through onAnswer,
 * onDecline or a CallActions callback.
 */
package com.dorbera.app.ui.call

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Dialpad
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilledTonalIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.telecom.CallEndpointCompat
import com.dorbera.app.R
import com.dorbera.app.call.AudioRouteState
import com.dorbera.app.call.CallState
import com.dorbera.app.call.EndReason
import com.dorbera.app.ui.calls.durationLabel
import com.dorbera.app.ui.common.formatPhone
import kotlinx.coroutines.delay

/**
 * These are fixed colors rather than theme colors, so the answer and hang-up fills stay the same
 * in light and dark themes; RoundButton pairs them with a white icon.
 */
private val AnswerGreen = Color(0xFF1DB954)
private val HangupRed = Color(0xFFD93025)
/**
 * BigButtonSize is used for the answer, decline and end buttons, and ControlSize for each toggle
 * and each keypad key.
 */
private val BigButtonSize = 72.dp
private val ControlSize = 64.dp

/**
 * Each string is one keypad row, read left to right. Keypad iterates over the characters, so "*0#"
 * yields the keys '*', '0' and '#', and each character is passed unchanged to onKey.
 */
private val KeypadRows = listOf("123", "456", "789", "*0#")

/**
 * The call screen for one [state]: who and which line, the status or timer, and the controls
 * that state allows. Ringing offers [onAnswer] / [onDecline]; a live call offers [actions].
 */
@Composable
internal fun CallScreen(
    state: CallState,
    route: AudioRouteState,
    lineLabel: String?,
    onAnswer: () -> Unit,
    onDecline: () -> Unit,
    actions: CallActions,
) {
    // rememberSaveable keeps the keypad open across configuration changes. The flag is only read
    // in the live branch, so it keeps its value while the call is ringing but has no effect there.
    var keypadOpen by rememberSaveable { mutableStateOf(false) }
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().safeDrawingPadding().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Dialing, Connecting and Active count as live. Only these states get Minimize and the
            // in-call controls; ringing, ended and idle show neither.
            val live = state is CallState.Dialing || state is CallState.Connecting || state is CallState.Active
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                if (live) TextButton(onClick = actions.onMinimize) { Text(stringResource(R.string.call_minimize)) }
            }
            Spacer(Modifier.height(24.dp))
            // remoteOf returns null for Connecting, Ended and Idle, so in those states the header
            // shows an empty string instead of a number.
            Text(
                text = remoteOf(state)?.let { formatPhone(it) }.orEmpty(),
                style = MaterialTheme.typography.headlineMedium,
            )
            // When there is a line label, a ringing call says which line it is coming in on and
            // every other state says which line it goes via. Without a label the row is left out.
            if (lineLabel != null) {
                Text(
                    text = if (state is CallState.IncomingRinging) stringResource(R.string.call_incoming_on, lineLabel)
                    else stringResource(R.string.call_via_line, lineLabel),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Spacer(Modifier.height(8.dp))
            StatusLine(state)

            // The weighted spacer takes all the free height. This pushes the buttons to the bottom
            // of the screen while the caller details stay at the top.
            Spacer(Modifier.weight(1f))

            // Ended and Idle fall through to else and get no buttons, which leaves only the header
            // and the status text.
            when (state) {
                is CallState.IncomingRinging -> Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    RoundButton(Icons.Filled.CallEnd, stringResource(R.string.call_decline), HangupRed, onDecline)
                    RoundButton(Icons.Filled.Call, stringResource(R.string.call_answer), AnswerGreen, onAnswer)
                }
                is CallState.Dialing, is CallState.Connecting, is CallState.Active -> {
                    // When open, the keypad sits above the control row and pushes it up. Each key
                    // press goes straight to actions.onKeypad.
                    if (keypadOpen) {
                        Keypad(onKey = actions.onKeypad)
                        Spacer(Modifier.height(16.dp))
                    }
                    // The toggle closure flips keypadOpen here, so Controls only reflects the flag
                    // through the button's checked state.
                    Controls(state, route, keypadOpen, onToggleKeypad = { keypadOpen = !keypadOpen }, actions = actions)
                    Spacer(Modifier.height(24.dp))
                    RoundButton(Icons.Filled.CallEnd, stringResource(R.string.call_end), HangupRed, actions.onHangup)
                }
                else -> Unit
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/** Dialing / connecting / ringing text, the running timer with the hold mark, or the end reason. */
@Composable
private fun StatusLine(state: CallState) {
    // The when is used as an expression with no else, so it must cover every CallState; Idle gives
    // an empty line.
    val text = when (state) {
        is CallState.IncomingRinging -> stringResource(R.string.call_incoming)
        is CallState.Dialing -> stringResource(R.string.call_dialing)
        is CallState.Connecting -> stringResource(R.string.call_connecting)
        is CallState.Active -> {
            // now belongs to the Active branch only. It starts from the wall clock, so the first
            // frame already shows the correct elapsed time before the loop ticks.
            var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
            // The effect is keyed on startedAtMs, so a call with a new start time restarts the
            // ticker. The loop refreshes now once a second and is cancelled when the Active branch
            // leaves composition.
            LaunchedEffect(state.startedAtMs) {
                while (true) {
                    now = System.currentTimeMillis()
                    delay(1_000)
                }
            }
            // The elapsed time is whole seconds rounded down, clamped at 0 so that a start time
            // ahead of the local clock shows zero. For example, now 125_400 and start 5_000 give
            // 120 seconds, which goes to durationLabel.
            val elapsed = durationLabel(((now - state.startedAtMs) / 1_000).coerceAtLeast(0))
            // While the call is on hold, the timer keeps counting and the hold label is added
            // after a middle dot.
            if (state.onHold) "$elapsed · ${stringResource(R.string.call_on_hold)}" else elapsed
        }
        is CallState.Ended -> stringResource(endedText(state.reason))
        CallState.Idle -> ""
    }
    Text(text = text, style = MaterialTheme.typography.titleMedium)
}

/** Mute, hold, speaker or route, and keypad; hold only once the call is active. */
@Composable
private fun Controls(
    state: CallState,
    route: AudioRouteState,
    keypadOpen: Boolean,
    onToggleKeypad: () -> Unit,
    actions: CallActions,
) {
    // Only Active and Dialing carry a mute flag. Connecting reads as unmuted, and its mute toggle
    // is disabled below.
    val muted = when (state) {
        is CallState.Active -> state.muted
        is CallState.Dialing -> state.muted
        else -> false
    }
    // active is non-null only for Active. While Dialing or Connecting, the hold toggle is
    // therefore disabled and shows as not held.
    val active = state as? CallState.Active
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        Toggle(
            icon = if (muted) Icons.Filled.MicOff else Icons.Filled.Mic,
            label = stringResource(if (muted) R.string.call_unmute else R.string.call_mute),
            checked = muted,
            enabled = state !is CallState.Connecting,
            onClick = actions.onToggleMute,
        )
        Toggle(
            icon = if (active?.onHold == true) Icons.Filled.PlayArrow else Icons.Filled.Pause,
            label = stringResource(if (active?.onHold == true) R.string.call_resume else R.string.call_hold),
            checked = active?.onHold == true,
            enabled = active != null,
            onClick = actions.onToggleHold,
        )
        RouteControl(route, actions.onSelectEndpoint)
        Toggle(
            icon = Icons.Filled.Dialpad,
            label = stringResource(R.string.call_keypad),
            checked = keypadOpen,
            enabled = true,
            onClick = onToggleKeypad,
        )
    }
}

/**
 * With earpiece and speaker only, a speaker toggle; with more endpoints (a headset, a car), a
 * menu of every endpoint.
 */
@Composable
private fun RouteControl(route: AudioRouteState, onSelect: (CallEndpointCompat) -> Unit) {
    // A null current endpoint counts as not on the speaker.
    val onSpeaker = route.current?.type == CallEndpointCompat.TYPE_SPEAKER
    // With two or fewer endpoints the control is a plain toggle. A tap moves audio to the speaker,
    // or, when already on it, to the first endpoint that is not a speaker, such as the earpiece.
    if (route.endpoints.size <= 2) {
        val speaker = route.endpoints.firstOrNull { it.type == CallEndpointCompat.TYPE_SPEAKER }
        val other = route.endpoints.firstOrNull { it.type != CallEndpointCompat.TYPE_SPEAKER }
        // target is null when the endpoint it needs is missing, for example a list holding only
        // the speaker while on the speaker. A null target disables the toggle, and the click does
        // nothing.
        val target = if (onSpeaker) other else speaker
        Toggle(
            icon = Icons.AutoMirrored.Filled.VolumeUp,
            label = stringResource(R.string.call_speaker),
            checked = onSpeaker,
            enabled = target != null,
            onClick = { target?.let(onSelect) },
        )
    } else {
        // The menu's open flag uses plain remember, so it is lost, and the menu starts closed,
        // whenever this branch leaves composition, for example when the endpoint count drops to
        // two.
        var open by remember { mutableStateOf(false) }
        Box {
            Toggle(
                icon = Icons.AutoMirrored.Filled.VolumeUp,
                label = stringResource(R.string.call_route),
                checked = onSpeaker,
                enabled = true,
                onClick = { open = true },
            )
            // The menu lists every endpoint, including the current one. Picking an item closes the
            // menu before the endpoint is passed on.
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                route.endpoints.forEach { endpoint ->
                    DropdownMenuItem(
                        text = { Text(endpointName(endpoint)) },
                        onClick = {
                            open = false
                            onSelect(endpoint)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Uses the endpoint's own name and falls back to a generic label when that name is blank. The
 * function is composable because stringResource needs composition.
 */
@Composable
private fun endpointName(endpoint: CallEndpointCompat): String =
    endpoint.name.toString().ifBlank { stringResource(R.string.call_route_unknown) }

/** The DTMF pad: each key sends its tone at once. */
@Composable
private fun Keypad(onKey: (Char) -> Unit) {
    // Builds four rows of three keys from KeypadRows, using the same key size as the other
    // controls.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        KeypadRows.forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                row.forEach { key ->
                    FilledIconButton(
                        onClick = { onKey(key) },
                        modifier = Modifier.size(ControlSize),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = MaterialTheme.colorScheme.surfaceVariant,
                            contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        ),
                    ) {
                        Text(key.toString(), style = MaterialTheme.typography.headlineSmall)
                    }
                }
            }
        }
    }
}

/**
 * A tonal toggle button with a caption below it. The Boolean passed to onCheckedChange is ignored
 * and onClick is called instead, so the checked look changes only when the caller's checked value
 * changes.
 */
@Composable
private fun Toggle(
    icon: ImageVector,
    label: String,
    checked: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        FilledTonalIconToggleButton(
            checked = checked,
            onCheckedChange = { onClick() },
            enabled = enabled,
            modifier = Modifier.size(ControlSize),
        ) {
            // The label is also the content description, so accessibility services read the same
            // mute or unmute, hold or resume text that is shown.
            Icon(icon, contentDescription = label)
        }
        Text(label, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * A large filled button with a fixed container color, a white icon and a label below it; used for
 * answer, decline and end.
 */
@Composable
private fun RoundButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        FilledIconButton(
            onClick = onClick,
            modifier = Modifier.size(BigButtonSize),
            colors = IconButtonDefaults.filledIconButtonColors(containerColor = color, contentColor = Color.White),
        ) {
            Icon(icon, contentDescription = label)
        }
        Text(label, style = MaterialTheme.typography.labelLarge)
    }
}

/** The far end's number, where the state carries one. */
private fun remoteOf(state: CallState): String? = when (state) {
    is CallState.IncomingRinging -> state.from
    is CallState.Dialing -> state.to
    is CallState.Active -> state.remote
    else -> null
}

/**
 * Maps each end reason to its string resource. The when is an expression with no else, so it must
 * list every EndReason value and will not compile if one is missing.
 */
private fun endedText(reason: EndReason): Int = when (reason) {
    EndReason.HUNG_UP_LOCAL -> R.string.call_ended_local
    EndReason.HUNG_UP_REMOTE -> R.string.call_ended_remote
    EndReason.ANSWERED_ELSEWHERE -> R.string.call_ended_elsewhere
    EndReason.MISSED -> R.string.call_ended_missed
    EndReason.FAILED -> R.string.call_ended_failed
    EndReason.DECLINED -> R.string.call_ended_declined
}
