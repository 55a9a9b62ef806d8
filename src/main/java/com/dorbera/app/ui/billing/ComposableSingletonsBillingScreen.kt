/*
 * Keeps composable content lambdas as fields of one object, so each is built once and every reader
 * of a field gets the same instance. Each lambda looks up its string resource only when it is
 * composed, so the text follows the current locale. The receiver type shows where each lambda can
 * go: plain ones fill slots such as a title, icon, label or placeholder, LazyItemScope ones are
 * lazy list items, and RowScope ones are row content such as a button's.
 */
package com.dorbera.app.ui.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dorbera.app.R

internal object ComposableSingletonsBillingScreenKt {

  internal val lambda1503441363: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.billing_title),
    )
  }

  internal val lambda1831636594: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = stringResource(id = R.string.billing_back),
    )
  }

  /**
   * Passes the no-permission text to ActionMessage rather than Text, so that composable decides
   * how the message looks inside the list item.
   */
  internal val lambdaNeg1871170779: @Composable LazyItemScope.() -> Unit = {
    ActionMessage(stringResource(id = R.string.billing_no_permission))
  }

  /**
   * Padding of 16dp on the sides and 8dp above and below sets the header apart from the list rows,
   * and titleMedium comes from the active MaterialTheme.
   */
  internal val lambdaNeg347797174: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.billing_history_title),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.titleMedium,
    )
  }

  internal val lambda1013400752: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_continue))
  }

  internal val lambdaNeg808778462: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_quantity_decrease))
  }

  internal val lambdaNeg2098069301: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_quantity_increase))
  }

  /**
   * This hint and the label below are separate slots, so the other-amount field can show both
   * texts at once.
   */
  internal val lambda1872935511: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.billing_other_amount_hint))
  }

  internal val lambdaNeg1674043702: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.billing_other_amount_label))
  }

  /**
   * Shows the same continue text as lambda1013400752 but is its own instance, so editing one
   * leaves the other's screen unchanged.
   */
  internal val lambda1670584224: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_continue))
  }

  internal val lambda2034039023: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_manage_button))
  }

  internal val lambdaNeg570678288: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.common_retry))
  }
}
