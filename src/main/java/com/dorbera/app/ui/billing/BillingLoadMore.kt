package com.dorbera.app.ui.billing

import kotlinx.coroutines.CoroutineScope

/** Effect body that requests the next ledger page. */
internal fun loadMoreEffect(onLoadMore: () -> Unit): suspend CoroutineScope.() -> Unit =
  { onLoadMore() }
