/*
 * Immutable state for the second-factor screen, whose derived flags decide when a code may be
 * submitted or an emailed code requested.
 */
package com.dorbera.app.ui.auth

data class TwoFactorUiState(
    val code: String = "",
    val methods: List<String> = emptyList(),
    val useEmailCode: Boolean = false,
    val emailCodeSent: Boolean = false,
    val isSubmitting: Boolean = false,
    val isSendingEmail: Boolean = false,
    val resendInSeconds: Int = 0,
    val error: String? = null,
    val sessionExpired: Boolean = false
) {
    val hasEmailMethod: Boolean get() = METHOD_EMAIL in methods
    val canSubmit: Boolean
        get() = code.length == CODE_LENGTH && !isSubmitting && !isSendingEmail
    val canUseEmail: Boolean
        get() = hasEmailMethod && !isSubmitting && !isSendingEmail && resendInSeconds == 0
}
