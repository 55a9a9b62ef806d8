/*
 * Renders a checkout bottom sheet whose body is chosen entirely by the current CheckoutUiState,
 * and reports every user action back through callbacks without keeping any checkout state of its
 * own. CheckoutSheet picks a private content composable per state: a spinner, a price quote with a
 * pay or web-checkout button, a per-status result, or an error with retry and cancel. The Paying
 * state reuses the quote view with its buttons disabled and also locks the sheet open. The quote
 * helpers at the end build the item and success lines from the PayQuote kind, quantity and units.
 */
package com.dorbera.app.ui.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBox
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorbera.app.R
import com.dorbera.app.data.billing.PayQuote
import com.dorbera.app.data.billing.SavedCard
import com.dorbera.app.data.billing.formatMicros

/**
 * The charge-on-file checkout sheet, a thin render over [CheckoutUiState].
 *
 * A back/dismiss swipe is only honoured when [checkout] is NOT [CheckoutUiState.Paying]: while the
 * charge is in flight the sheet stays open, the pay button is disabled, and dismiss requests are
 * ignored.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckoutSheet(
    checkout: CheckoutUiState,
    onPay: () -> Unit,
    onRetry: () -> Unit,
    onDone: () -> Unit,
    onCancel: () -> Unit,
    onContinueOnWeb: () -> Unit,
) {
    val paying = checkout is CheckoutUiState.Paying
    // The confirmValueChange lambda below is remembered without keys and handed to the sheet state
    // once, so a plain capture of paying would keep its first value; reading this updated holder
    // lets the veto follow later recompositions.
    val nextPayingState by rememberUpdatedState(paying)
    // Keyed on paying and onCancel so the dismiss handler is rebuilt with the current flag and
    // callback; it covers scrim taps and back presses, while confirmValueChange covers swipes that
    // would move the sheet to Hidden.
    val onSheetDismiss =
        remember(paying, onCancel) {
            {
                // Ignore dismiss requests while the payment is in flight.
                if (!paying) onCancel()
            }
        }
    val confirmValueChange =
        remember {
            { next: SheetValue ->
                // Block hiding the sheet while paying.
                !(nextPayingState && next == SheetValue.Hidden)
            }
        }
    // skipPartiallyExpanded opens the sheet straight to its full height, so the only state change
    // left to veto is Hidden.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = confirmValueChange,
    )
    ModalBottomSheet(onDismissRequest = onSheetDismiss, sheetState = sheetState) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.billing_checkout_title), style = MaterialTheme.typography.titleLarge)
            // The when over the states is exhaustive, so a new CheckoutUiState subtype must be
            // given a branch here; Ready and Paying render the same quote and differ only in the
            // paying flag.
            when (checkout) {
                CheckoutUiState.Loading -> LoadingContent()
                is CheckoutUiState.Ready -> QuoteContent(checkout.quote, paying = false, onPay, onContinueOnWeb)
                is CheckoutUiState.Paying -> QuoteContent(checkout.quote, paying = true, onPay, onContinueOnWeb)
                is CheckoutUiState.Result -> ResultContent(checkout, onDone, onRetry, onCancel, onContinueOnWeb)
                is CheckoutUiState.Error -> ErrorContent(checkout.message, onRetry, onCancel)
            }
        }
    }
}

@Composable
private fun LoadingContent() {
    // A full-width Row centering the spinner; the surrounding Column already carries the sheet
    // padding + spacing.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Loading shows only this indeterminate spinner and offers no buttons, so the user can
        // leave only by dismissing the sheet.
        CircularProgressIndicator()
    }
}

@Composable
private fun QuoteContent(quote: PayQuote, paying: Boolean, onPay: () -> Unit, onContinueOnWeb: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(checkoutItemLine(quote), style = MaterialTheme.typography.bodyLarge)
        // The price row shows the list amount and the total shows paidMicros, so a discount
        // appears as the difference between the two.
        PriceRow(stringResource(R.string.billing_checkout_price), formatMicros(quote.listMicros))
        // The discount row is hidden at zero and is passed negated, so a discount of 2_000_000
        // micros is formatted from -2_000_000.
        if (quote.discountMicros > 0L) {
            PriceRow(stringResource(R.string.billing_checkout_discount), formatMicros(-quote.discountMicros))
        }
        HorizontalDivider()
        PriceRow(
            label = stringResource(R.string.billing_checkout_total),
            value = formatMicros(quote.paidMicros),
            bold = true,
        )
        // Copied to a local so the null check smart-casts; with no saved card the user can only
        // continue on the web, otherwise the pay button charges the card on file.
        val card = quote.card
        if (card == null) {
            Text(
                stringResource(R.string.billing_checkout_no_card),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // No card on file — send the user to the web checkout.
            Button(
                onClick = onContinueOnWeb,
                modifier = Modifier.fillMaxWidth(),
                enabled = !paying,
            ) { Text(stringResource(R.string.billing_checkout_continue)) }
        } else {
            CardRow(card)
            // While paying, the button is disabled and shows a small spinner instead of its label,
            // so a second tap cannot start a second charge.
            Button(onClick = onPay, modifier = Modifier.fillMaxWidth(), enabled = !paying) {
                if (paying) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    // The pay label embeds the same paidMicros total that the total row shows.
                    Text(stringResource(R.string.billing_checkout_pay, formatMicros(quote.paidMicros)))
                }
            }
        }
    }
}

@Composable
private fun ResultContent(
    result: CheckoutUiState.Result,
    onDone: () -> Unit,
    onRetry: () -> Unit,
    onCancel: () -> Unit,
    onContinueOnWeb: () -> Unit,
) {
    // Status is matched as a raw string, so any value other than the three listed, including a
    // failure status or a typo, falls into the else branch with retry and cancel.
    when (result.status) {
        "succeeded" -> {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Icon(
                        Icons.Outlined.CheckCircle,
                        // Decorative — the adjacent title + detail already announce the outcome.
                        contentDescription = null,
                        modifier = Modifier.size(40.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Text(
                        stringResource(R.string.billing_checkout_succeeded_title),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        checkoutSuccessDetail(result.quote),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                    )
                }
                Button(onClick = onDone, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.billing_checkout_done))
                }
            }
        }
        "requires_action" -> {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // A null or blank server message falls back to the localized default, and the user
                // is sent to the web flow to complete the required action.
                Text(
                    result.message?.ifBlank { null } ?: stringResource(R.string.billing_checkout_requires_action),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Button(onClick = onContinueOnWeb, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.billing_checkout_continue))
                }
            }
        }
        "processing" -> {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    result.message?.ifBlank { null } ?: stringResource(R.string.billing_checkout_processing),
                    style = MaterialTheme.typography.bodyLarge,
                )
                // Processing is treated as finished for this sheet: the button calls onDone, the
                // same as success.
                Button(onClick = onDone, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.billing_checkout_done))
                }
            }
        }
        else -> {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    result.message?.ifBlank { null } ?: stringResource(R.string.billing_checkout_error_generic),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.error,
                )
                // The failed branch offers onRetry and onCancel, the same pair that ErrorContent
                // offers.
                Button(onClick = onRetry, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.billing_checkout_try_again))
                }
                TextButton(onClick = onCancel, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.billing_checkout_cancel))
                }
            }
        }
    }
}

@Composable
private fun ErrorContent(message: String?, onRetry: () -> Unit, onCancel: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Null and blank messages are told apart: null shows the no-permission text, "" or "  "
        // shows the generic error, and any other text such as "Card declined" is shown unchanged.
        val display =
            message?.ifBlank { null } ?: run {
                if (message == null) {
                    stringResource(R.string.billing_no_permission)
                } else {
                    stringResource(R.string.billing_checkout_error_generic)
                }
            }
        Text(display, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.error)
        Button(onClick = onRetry, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.billing_checkout_try_again))
        }
        TextButton(onClick = onCancel, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.billing_checkout_cancel))
        }
    }
}

@Composable
private fun PriceRow(label: String, value: String, bold: Boolean = false) {
    // SpaceBetween pins the label to the left edge and the amount to the right edge of the
    // full-width row.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // The bold flag only sets SemiBold on both texts; it is used only for the total row.
        Text(
            label,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (bold) FontWeight.SemiBold else null,
        )
        Text(
            value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (bold) FontWeight.SemiBold else null,
        )
    }
}

@Composable
private fun CardRow(card: SavedCard) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The icon has no content description because the text beside it already names the card.
        Icon(Icons.Outlined.AccountBox, contentDescription = null)
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The brand is upper-cased before formatting, so "visa" and "Visa" both display the
            // same; last4 is passed as given.
            Text(
                stringResource(R.string.billing_checkout_card_line, card.brand.uppercase(), card.last4),
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                stringResource(R.string.billing_checkout_card_on_file),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** The quote's item line: the credit amount, or the bundle count, per-bundle units and unit label. */
@Composable
private fun checkoutItemLine(quote: PayQuote): String =
    if (quote.kind == "credit") {
        // For credit, the item line shows the list amount before any discount, while the success
        // detail below shows the amount paid.
        stringResource(R.string.billing_checkout_item_credit, formatMicros(quote.listMicros))
    } else {
        // Per-bundle units = total ÷ qty.
        val perBundle = if (quote.qty > 0 && quote.units > 0) quote.units / quote.qty else quote.units
        stringResource(
            R.string.billing_checkout_item_bundle,
            quote.qty,
            "%,d".format(perBundle),
            bundleUnitLabel(quote.kind),
        )
    }

/** The success detail: the paid credit amount, or the total units with their unit label. */
@Composable
private fun checkoutSuccessDetail(quote: PayQuote): String =
    if (quote.kind == "credit") {
        // The credit success line uses paidMicros, the amount actually charged after the discount.
        stringResource(R.string.billing_checkout_succeeded_credit, formatMicros(quote.paidMicros))
    } else {
        // Bundle success reports the total units across all bundles, not the per-bundle figure
        // shown on the item line.
        stringResource(
            R.string.billing_checkout_succeeded_bundle,
            "%,d".format(quote.units),
            bundleUnitLabel(quote.kind),
        )
    }
