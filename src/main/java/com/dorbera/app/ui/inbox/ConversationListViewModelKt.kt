package com.dorbera.app.ui.inbox

/** Default assignment filter. */
internal const val FILTER_OPEN = "open"

/** Quiet period before typed search text is applied. */
internal const val QUERY_DEBOUNCE_MILLIS = 300L
