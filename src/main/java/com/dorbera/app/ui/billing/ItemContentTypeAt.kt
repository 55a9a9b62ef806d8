/*
 * Turns a per-entry content-type function into a lookup by list index.
 */
package com.dorbera.app.ui.billing

import com.dorbera.app.data.billing.LedgerEntry

internal fun contentTypeAt(
    contentType: (LedgerEntry) -> Any?,
    items: List<LedgerEntry>,
): (Int) -> Any? = { index -> contentType(items[index]) }
