package com.dorbera.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.dorbera.app.data.auth.AuthRepository
import com.dorbera.app.data.auth.AuthResult
import com.dorbera.app.data.auth.LoginResult
import com.dorbera.app.ui.nav.TwoFactor
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.SavedStateHandle

/** 6-digit one-time-code length. */
internal const val CODE_LENGTH = 6

/** Seconds before the "use email code" action may be re-issued. */
private const val RESEND_COOLDOWN_SECONDS = 30

private const val ONE_SECOND_MS = 1_000L

/** The 2FA method string for the emailed one-time code. */
internal const val METHOD_EMAIL = "email"

/** The backend's session-expired error code from the 2FA screen. */
private const val CODE_SESSION_EXPIRED = "unauthenticated"

/**
 * Drives the 2FA gate: takes a 6-digit code and can send a one-time code
 * by email to verify with instead.
 */
@HiltViewModel
class TwoFactorViewModel @Inject constructor(
    private val repository: AuthRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The route's pendingToken is passed to every repository call on this screen.
     */
    private val route = savedStateHandle.toRoute<TwoFactor>()

    private val _uiState = MutableStateFlow(TwoFactorUiState(methods = route.methods))
    val uiState: StateFlow<TwoFactorUiState> = _uiState.asStateFlow()

    /** Accepts only digits, capped at [CODE_LENGTH]; clears stale errors. */
    fun onCodeChange(code: String) {
        // Non-digits are dropped before the cap, so "12a3-4567" becomes "123456".
        _uiState.update {
            it.copy(
                code = code.filter(Char::isDigit).take(CODE_LENGTH),
                error = null,
            )
        }
    }

    /**
     * Verifies the current code (TOTP, or the emailed code when in email mode).
     */
    fun submit() {
        // The request is built from this snapshot, so code edits or a mode switch made while
        // loading do not change what is sent.
        val snapshot = _uiState.value
        if (!snapshot.canSubmit) return

        _uiState.update { it.copy(isSubmitting = true, error = null) }
        viewModelScope.launch {
            val result = if (snapshot.useEmailCode) {
                repository.verifyEmail(route.pendingToken, snapshot.code)
            } else {
                repository.verifyTotp(route.pendingToken, snapshot.code)
            }
            when (result) {
                is LoginResult.Success -> {
                    // Success only clears loading; nothing else in the state changes here.
                    _uiState.update { it.copy(isSubmitting = false) }
                }
                is LoginResult.Failure -> {
                    // Expiry here needs both the "unauthenticated" code and "session" in the
                    // message; the email-send failure below checks the code only.
                    _uiState.update {
                        it.copy(
                            isSubmitting = false,
                            error = result.message,
                            sessionExpired = isExpiredSession(result.code, result.message),
                        )
                    }
                }
                // Handled like a finished step.
                is LoginResult.NeedsSecondFactor -> {
                    _uiState.update { it.copy(isSubmitting = false) }
                }
            }
        }
    }

    /** Counts the resend cooldown down one second at a time to zero. */
    private fun startResendCountdown() {
        viewModelScope.launch {
            var remaining = RESEND_COOLDOWN_SECONDS
            // Publishes 31 values, 30 down to 0, with no delay after 0, so the last value arrives
            // about 30 seconds after the first.
            while (remaining >= 0) {
                _uiState.update { it.copy(resendInSeconds = remaining) }
                if (remaining > 0) delay(ONE_SECOND_MS)
                remaining--
            }
        }
    }

    fun onUseEmailCode() {
        // Returns without touching state when canUseEmail is false, so repeat taps never start a
        // second send.
        if (!_uiState.value.canUseEmail) return
        _uiState.update { it.copy(isSendingEmail = true, error = null) }
        viewModelScope.launch {
            when (val result = repository.sendEmailCode(route.pendingToken)) {
                is AuthResult.Success -> {
                    _uiState.update {
                        it.copy(
                            isSendingEmail = false,
                            useEmailCode = true,
                            emailCodeSent = true,
                        )
                    }
                    // Starts only after a successful send, so a failed send leaves
                    // resendInSeconds unchanged.
                    startResendCountdown()
                }
                is AuthResult.Failure -> {
                    _uiState.update {
                        it.copy(
                            isSendingEmail = false,
                            error = result.message,
                            sessionExpired = result.code == CODE_SESSION_EXPIRED,
                        )
                    }
                }
            }
        }
    }
}

/** True when the failure means the pending 2FA session has expired. */
fun isExpiredSession(code: String?, message: String?): Boolean =
    code == CODE_SESSION_EXPIRED && (message ?: "").contains("session", ignoreCase = true)
