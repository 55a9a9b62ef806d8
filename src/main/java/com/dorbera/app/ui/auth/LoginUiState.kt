package com.dorbera.app.ui.auth

/** In-progress form state for the account login screen. */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val passwordVisible: Boolean = false,
    val isSubmitting: Boolean = false,
    /** Error message to show, or null for none. */
    val error: String? = null,
) {
    /**
     * Whitespace-only fields block submission, and so does a submit already in progress.
     */
    val canSubmit: Boolean get() = email.isNotBlank() && password.isNotBlank() && !isSubmitting
}
