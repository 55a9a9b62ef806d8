/*
 * Draws the ledger entry at index in items as one lazy-list row.
 */
package com.dorbera.app.ui.billing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dorbera.app.data.billing.LedgerEntry

@Composable
internal fun LazyItemScope.ledgerItem(items: List<LedgerEntry>, index: Int) {
  val entry = items[index]
  LedgerRow(entry)
}
