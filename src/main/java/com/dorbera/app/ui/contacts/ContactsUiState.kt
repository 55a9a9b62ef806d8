package com.dorbera.app.ui.contacts

import com.dorbera.app.data.api.Contact

/** UI state for the contact list. */
public data class ContactsUiState(
    val contacts: List<Contact> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
)
