/*
 * Holds the thread screen's state as a single immutable snapshot: composer draft and attachments,
 * send progress, last error, open/closed status, and internal notes.
 */
package com.dorbera.app.ui.thread

import android.net.Uri
import com.dorbera.app.data.api.Note

data class ThreadUiState(
    val draft: String = "",
    val attachments: List<Uri> = emptyList(),
    val sending: Boolean = false,
    val error: String? = null,
    val status: String = THREAD_STATUS_OPEN,   // "open" | "closed"
    val notes: List<Note> = emptyList(),
    val notesLoading: Boolean = false,
)
