package com.dorbera.app.ui.thread

import androidx.lifecycle.SavedStateHandle
import com.dorbera.app.ui.nav.ThreadRoute

/**
 * Keys must match the saved argument names.
 */
private const val KEY_OUR = "our"
private const val KEY_CONTACT = "contact"
private const val KEY_THREAD_ID = "threadId"
private const val KEY_TITLE = "title"

private const val THREAD_MAX_ATTACHMENTS = 10
const val THREAD_MAX_DRAFT = 4000
const val THREAD_STATUS_CLOSED = "closed"
const val THREAD_STATUS_OPEN = "open"

/**
 * Missing our or contact become empty strings; absent threadId and title stay null.
 */
fun routeFrom(handle: SavedStateHandle): ThreadRoute {
    return ThreadRoute(
        handle[KEY_OUR] ?: "",
        handle[KEY_CONTACT] ?: "",
        handle[KEY_THREAD_ID],
        handle[KEY_TITLE],
    )
}
