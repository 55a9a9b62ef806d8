package com.dorbera.app.ui.billing

/**
 * Returns null as the content type for every argument, ignoring the item.
 */
internal val NullContentType: (Any?) -> Any? = { null }
