package com.dorbera.app.ui.inbox

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.dorbera.app.R

/**
 * Holds composable lambdas that capture no state, so each one is created once and the same
 * instance is passed on every recomposition. Strings are looked up inside the lambda, so they
 * follow the current configuration.
 */
public object ComposableSingletonsConversationListScreenKt {
  // Placeholder text of the search field
  internal val lambda1154655661: @Composable () -> Unit = {
    Text(stringResource(R.string.inbox_search_hint))
  }

  // Leading icon of the search field
  internal val lambda184765163: @Composable () -> Unit = {
    Icon(Icons.Outlined.Search, contentDescription = null)
  }

  // Icon of the button that clears the search field
  internal val lambda440007022: @Composable () -> Unit = {
    Icon(Icons.Outlined.Close, contentDescription = null)
  }

  // Content of the retry button
  internal val lambda2018046890: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.common_retry))
  }
}
