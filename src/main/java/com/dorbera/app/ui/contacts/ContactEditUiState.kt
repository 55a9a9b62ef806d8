package com.dorbera.app.ui.contacts

// ---------------------------------------------------------------------------
// Add / edit contact
// ---------------------------------------------------------------------------

/** State of the add / edit contact form. */
data class ContactEditUiState(
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val label: String = DEFAULT_LABEL,
    val loading: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
    val saved: Boolean = false,
)
