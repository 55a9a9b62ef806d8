/*
 * Keeps the checkout sheet's button labels as composable lambdas in one object, each reading its
 * string resource only when it is composed. All of them take a RowScope receiver, so they fit as
 * button content. The done, try again and cancel texts each appear in two separate fields, so one
 * copy can change without affecting the other.
 */
package com.dorbera.app.ui.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.dorbera.app.R

internal object ComposableSingletonsCheckoutSheetKt {

  /**
   * Labels the action that pays on the web, unlike the secure continue label further down.
   */
  internal val lambda1057339537: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_pay_web))
  }

  internal val lambdaNeg1791324155: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_done))
  }

  internal val lambda1206161070: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_continue_secure))
  }

  internal val lambdaNeg603742515: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_done))
  }

  internal val lambdaNeg630846258: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_try_again))
  }

  internal val lambdaNeg1231876197: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_cancel))
  }

  internal val lambda844296118: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_try_again))
  }

  internal val lambdaNeg117550455: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.billing_checkout_cancel))
  }
}
