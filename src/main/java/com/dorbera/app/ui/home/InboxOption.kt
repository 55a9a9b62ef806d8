package com.dorbera.app.ui.home

/** One row in the inbox picker; `id == null` is the "All inboxes" option. */
data class InboxOption(
    val id: String?,
    val name: String,
    val e164: String,
    /** True for lines where the user's role is admin; never for the "All inboxes" row. */
    val canRename: Boolean = false,
)
