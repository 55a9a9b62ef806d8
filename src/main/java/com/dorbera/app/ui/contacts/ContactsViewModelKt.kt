package com.dorbera.app.ui.contacts

/** Milliseconds to wait after the last keystroke before searching. */
internal const val DEBOUNCE_MILLIS = 300L

/** Best human-readable message for a contacts-search failure. */
internal fun Throwable.errorText(): String = message ?: toString()
