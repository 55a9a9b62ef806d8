/*
 * Home screen state is one of Loading, Error carrying a message, or Ready with orgId, inboxes and
 * a nullable selected inbox id.
 */
package com.dorbera.app.ui.home

sealed interface HomeUiState {
    data object Loading : HomeUiState
    data class Error(val message: String) : HomeUiState
    data class Ready(
        val orgId: String,
        val inboxes: List<InboxOption>,
        val selectedInboxId: String?
    ) : HomeUiState
}
