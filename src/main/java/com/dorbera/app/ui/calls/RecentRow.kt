package com.dorbera.app.ui.calls

/** A row in the recent calls list. */
data class RecentRow(
    val id: String,
    val contact: String,
    val our: String,
    val direction: String,
    val missed: Boolean,
    val whenLabel: String,
    val durationLabel: String,
)
