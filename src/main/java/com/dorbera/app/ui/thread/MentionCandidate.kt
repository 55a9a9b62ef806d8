package com.dorbera.app.ui.thread

/**
 * A user that can be mentioned, given by id and display name.
 */
internal data class MentionCandidate(
    val userId: String,
    val name: String,
)
