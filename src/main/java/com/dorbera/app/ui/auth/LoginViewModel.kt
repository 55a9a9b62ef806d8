/*
 * Holds the login form in a StateFlow that the input handlers update, and turns submit into a
 * repository login call. The call's result clears the submitting flag and then records the failure
 * message or sends a one-shot two-factor navigation event. Screens collect uiState for rendering
 * and navigation for moves.
 */
package com.dorbera.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.auth.AuthRepository
import com.dorbera.app.data.auth.LoginResult
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val repository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * A channel, unlike the state flow, delivers each navigation event once to a single collector
     * instead of replaying it to new subscribers.
     */
    private val _navigation = Channel<LoginNavigation>(Channel.BUFFERED)
    val navigation: Flow<LoginNavigation> = _navigation.receiveAsFlow()

    /**
     * Editing either field clears any earlier failure message.
     */
    fun onEmailChange(email: String) = _uiState.update { it.copy(email = email, error = null) }

    fun onPasswordChange(password: String) = _uiState.update { it.copy(password = password, error = null) }

    fun onTogglePasswordVisibility() =
        _uiState.update { it.copy(passwordVisible = !it.passwordVisible) }

    fun submit() {
        // The request uses the field values present at the moment of the tap, and nothing happens
        // while canSubmit is false.
        val snapshot = _uiState.value
        if (!snapshot.canSubmit) return
        // The flag is set before the coroutine starts, so the UI shows the pending request at
        // once.
        _uiState.update { it.copy(isSubmitting = true, error = null) }
        viewModelScope.launch {
            // Only the email is trimmed; the password is sent exactly as typed.
            when (val result = repository.login(snapshot.email.trim(), snapshot.password)) {
                is LoginResult.Success -> _uiState.update { it.copy(isSubmitting = false) }
                is LoginResult.Failure -> _uiState.update {
                    it.copy(isSubmitting = false, error = result.message)
                }
                is LoginResult.NeedsSecondFactor -> {
                    // The flag is cleared before send, which may suspend if the buffer is full.
                    _uiState.update { it.copy(isSubmitting = false) }
                    _navigation.send(
                        LoginNavigation.TwoFactor(result.pendingToken, result.methods)
                    )
                }
            }
        }
    }
}
