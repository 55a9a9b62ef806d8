package com.dorbera.app.ui.thread

/**
 * A user that can be mentioned, given by id and display name.
 */
data class MentionCandidate(
    val userId: String,
    val name: String,
)
