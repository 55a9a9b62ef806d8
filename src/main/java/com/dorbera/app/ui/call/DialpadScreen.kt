/*
 * Renders a phone dialer that lets the user pick an outgoing line from inboxOptions, builds a
 * dialed string from keypad taps and hands both to onCall. DialpadScreen owns all the state: the
 * dialed number, the selected inbox id and whether the picker menu is open. It passes callbacks
 * down to DialKey, BackspaceKey and CallButton, which keep no state of their own. Key presses go
 * through appendDigit, which enforces the length cap, and backspace either trims one character or
 * clears the string. The number and the selection are saveable, so they survive recreation, but
 * the menu's open state is not.
 */
package com.dorbera.app.ui.call

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Backspace
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dorbera.app.R
import com.dorbera.app.ui.common.formatPhone
import com.dorbera.app.ui.home.InboxOption

private const val DISABLED_ALPHA = 0.4f
/**
 * Upper bound on the dialed string's character count, enforced only in appendDigit; input that
 * would exceed it is dropped whole, not truncated.
 */
private const val MAX_NUMBER_LENGTH = 32

private val HorizontalPadding = 24.dp
private val TopGap = 16.dp
private val PickerLabelGap = 8.dp
private val NumberGap = 16.dp
private val KeyRowGap = 12.dp
private val DialKeySize = 76.dp
private val KeypadToCallGap = 16.dp
private val BackspaceKeySize = 64.dp
private val CallBottomGap = 24.dp
private val CallButtonSize = 72.dp
private val CallIconSize = 32.dp
private val CallSpinnerSize = 28.dp
private val CallSpinnerStrokeWidth = 3.dp
private val CallGreen = Color(0xFF1DB954)

/**
 * Describes one key's face: the digit a tap emits and the letters shown beneath it, which show
 * nothing when empty. It also holds an optional long-press digit, and a null value gives the key
 * no long-press action.
 */
private data class DialKeySpec(
    val digit: String,
    val letters: String = "",
    /** Long-press emits this digit instead (0 → "+"). */
    val longPressDigit: String? = null,
)

/**
 * Four rows of three keys, drawn top to bottom in this order. Only 0 sets longPressDigit, so
 * long-pressing 0 appends "+" instead of "0".
 */
private val DialKeyRows = listOf(
    listOf(DialKeySpec("1"), DialKeySpec("2", "ABC"), DialKeySpec("3", "DEF")),
    listOf(
        DialKeySpec("4", "GHI"),
        DialKeySpec("5", "JKL"),
        DialKeySpec("6", "MNO"),
    ),
    listOf(
        DialKeySpec("7", "PQRS"),
        DialKeySpec("8", "TUV"),
        DialKeySpec("9", "WXYZ"),
    ),
    listOf(
        DialKeySpec("*"),
        DialKeySpec("0", "+", longPressDigit = "+"),
        DialKeySpec("#"),
    ),
)

/**
 * Shows just the formatted number when the label is blank or equals the raw number, so the same
 * value never appears twice. Otherwise it joins the label and the formatted number with a middle
 * dot.
 */
private fun pickerText(label: String, number: String): String =
    if (label.isBlank() || label == number) {
        formatPhone(number)
    } else {
        "$label · ${formatPhone(number)}"
    }

/**
 * Caller-ID picker, large number line, 3×4 dial keypad, green call
 * button, backspace (empty state hides it).
 *
 * [onCall] fires with the selected line number and the dialed string.
 * Keypad taps are haptic-ticked; backspace clears on long-press.
 */
@Composable
fun DialpadScreen(
    inboxOptions: List<InboxOption>,
    onCall: (fromNumber: String, toNumber: String) -> Unit,
    modifier: Modifier = Modifier,
    isCalling: Boolean = false,
) {
    // Saveable, so digits typed before a rotation are kept.
    var number by rememberSaveable { mutableStateOf("") }
    // Empty until the user picks an option, and also what gets stored when a picked option's id is
    // null.
    var selectedInboxId by rememberSaveable { mutableStateOf("") }
    // Plain remember, so the dropdown comes back closed after recreation.
    var pickerExpanded by remember { mutableStateOf(false) }
    // When no option's id equals selectedInboxId, as on first display or after the list changes,
    // the first option is used. With an empty list, selected is null.
    val selected = inboxOptions.firstOrNull { it.id == selectedInboxId }
        ?: inboxOptions.firstOrNull()
    // Calling needs a line, a non-blank number and no call already in progress. While isCalling is
    // true the button is therefore both disabled and showing the spinner.
    val canCall = selected != null && number.isNotBlank() && !isCalling
    // Appends only if the result fits within MAX_NUMBER_LENGTH. For example, at 31 characters a
    // "5" is accepted, making 32, and every later key is ignored until something is deleted.
    val appendDigit: (String) -> Unit = { digit ->
        if (number.length + digit.length <= MAX_NUMBER_LENGTH) {
            number += digit
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = HorizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(TopGap))

        Text(
            text = stringResource(R.string.dialpad_from_label),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(PickerLabelGap))
        Box(contentAlignment = Alignment.TopStart) {
            // Disabled when there are no options, so the menu can never open onto an empty list.
            OutlinedButton(
                onClick = { pickerExpanded = true },
                enabled = inboxOptions.isNotEmpty(),
            ) {
                // selected is null only when inboxOptions is empty, and in that case the no-number
                // string is shown.
                Text(
                    text = selected?.let { pickerText(it.name, it.e164) }
                        ?: stringResource(R.string.dialpad_no_number),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            DropdownMenu(
                expanded = pickerExpanded,
                onDismissRequest = { pickerExpanded = false },
            ) {
                // Each item stores its option's id and closes the menu. A null id stores an empty
                // string, which then resolves through the first-option fallback above.
                inboxOptions.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            Column(horizontalAlignment = Alignment.Start) {
                                Text(
                                    text = option.name,
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                                Text(
                                    text = formatPhone(option.e164),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        },
                        onClick = {
                            selectedInboxId = option.id.orEmpty()
                            pickerExpanded = false
                        },
                    )
                }
            }
        }

        Spacer(Modifier.height(NumberGap))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Shows the raw dialed string, not formatPhone output. softWrap off with Clip cuts a
            // long number at the edge instead of wrapping or adding an ellipsis, and weight(1f)
            // makes the text span the row so TextAlign.Center really centres it.
            Text(
                text = number,
                style = MaterialTheme.typography.displaySmall,
                textAlign = TextAlign.Center,
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Clip,
                modifier = Modifier.weight(1f),
            )
        }

        // Takes all the leftover height, which pushes the keypad and the call row to the bottom of
        // the screen.
        Spacer(Modifier.weight(1f))

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(KeyRowGap),
        ) {
            // Every key shares appendDigit, so the length cap applies to both taps and long
            // presses.
            DialKeyRows.forEach { keys ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    keys.forEach { key ->
                        DialKey(
                            digit = key.digit,
                            letters = key.letters,
                            longPressDigit = key.longPressDigit,
                            onDigit = appendDigit,
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(KeypadToCallGap))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Centre the call button under the keypad by mirroring the
            // backspace slot with an identically-sized spacer.
            Spacer(Modifier.size(DialKeySize))
            // Sends the selected line's e164 and the unformatted dialed string. The empty fallback
            // for e164 is never reached through a tap, because enabled already requires a selected
            // line.
            CallButton(
                loading = isCalling,
                enabled = canCall,
                onClick = { onCall(selected?.e164.orEmpty(), number) },
            )
            // The slot keeps DialKeySize even when empty, so the call button doesn't shift as the
            // backspace key appears and disappears.
            Box(
                modifier = Modifier.size(DialKeySize),
                contentAlignment = Alignment.Center,
            ) {
                if (number.isNotEmpty()) {
                    // A tap removes the last character and a long press clears the whole number.
                    // The key is hidden once the number is empty, so neither action runs on an
                    // empty string.
                    BackspaceKey(
                        onClick = { number = number.dropLast(1) },
                        onLongClick = { number = "" },
                    )
                }
            }
        }

        Spacer(Modifier.height(CallBottomGap))
    }
}

@Composable
private fun DialKey(
    digit: String,
    letters: String,
    onDigit: (String) -> Unit,
    modifier: Modifier = Modifier,
    longPressDigit: String? = null,
) {
    // Read once per composition and captured by the click lambdas below.
    val haptics = LocalHapticFeedback.current
    Column(
        modifier = modifier
            .size(DialKeySize)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .combinedClickable(
                onClick = {
                    haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    onDigit(digit)
                },
                onLongClick = longPressDigit?.let { emitted ->
                    {
                        // Same tick as a tap. A long press runs this in place of onClick, so
                        // long-pressing 0 adds only "+" and never "0+".
                        haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        onDigit(emitted)
                    }
                },
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = digit, style = MaterialTheme.typography.headlineMedium)
        // Keys with no letters (1, * and #) show only their digit.
        if (letters.isNotEmpty()) {
            Text(
                text = letters,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

@Composable
private fun BackspaceKey(
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Smaller than the DialKeySize box that holds it and centred inside it. onClickLabel names the
    // action for accessibility services, separately from the icon's content description.
    Box(
        modifier = modifier
            .size(BackspaceKeySize)
            .clip(CircleShape)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
                onClickLabel = stringResource(R.string.dialpad_delete),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.Backspace,
            contentDescription = stringResource(R.string.dialpad_delete),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
private fun CallButton(
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
) {
    // alpha comes before clip and background, so the whole button fades when disabled, spinner
    // included. clickable with enabled false ignores taps while the button is still drawn.
    Box(
        modifier = Modifier
            .size(CallButtonSize)
            .alpha(if (enabled) 1f else DISABLED_ALPHA)
            .clip(CircleShape)
            .background(CallGreen)
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, a white spinner replaces the call icon inside the same green circle.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(CallSpinnerSize),
                strokeWidth = CallSpinnerStrokeWidth,
                color = Color.White,
            )
        } else {
            Icon(
                imageVector = Icons.Filled.Call,
                contentDescription = stringResource(R.string.dialpad_call),
                modifier = Modifier.size(CallIconSize),
                tint = Color.White,
            )
        }
    }
}
