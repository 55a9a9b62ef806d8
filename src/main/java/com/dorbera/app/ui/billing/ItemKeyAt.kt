/*
 * Turns a per-entry key function into a lookup by list index.
 */
package com.dorbera.app.ui.billing

import com.dorbera.app.data.billing.LedgerEntry

internal fun keyAt(key: (LedgerEntry) -> Any, items: List<LedgerEntry>): (Int) -> Any =
    { index -> key(items[index]) }
