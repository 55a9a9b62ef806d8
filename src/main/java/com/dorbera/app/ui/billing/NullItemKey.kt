package com.dorbera.app.ui.billing

/**
 * Returns null as the key for every argument, ignoring the item.
 */
internal val NullItemKey: (Any?) -> Any? = { null }
