/*
 * Derives the screen state from the session flow, keeping the email and name only while signed in.
 * Sign-out is delegated to the repository without touching uiState. The screen changes only when
 * the session flow emits.
 */
package com.dorbera.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.auth.AuthRepository
import com.dorbera.app.data.auth.SessionManager
import com.dorbera.app.data.auth.SessionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

private const val SUBSCRIPTION_TIMEOUT_MILLIS = 5_000L

/**
 * Backs the Settings screen: surfaces the signed-in account and performs sign out.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    sessionManager: SessionManager,
    private val repository: AuthRepository,
) : ViewModel() {

    /**
     * Every state other than LoggedIn maps to the empty defaults, so the screen shows the same
     * thing for all of them. Collection stops five seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<SettingsUiState> = sessionManager.state.map { state ->
        if (state is SessionState.LoggedIn) SettingsUiState(state.email, state.name)
        else SettingsUiState()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(SUBSCRIPTION_TIMEOUT_MILLIS),
        initialValue = SettingsUiState(),
    )

    /**
     * The launch is fire-and-forget. Because it runs in viewModelScope, logout is cancelled if the
     * view model is cleared before it finishes.
     */
    fun signOut() {
        viewModelScope.launch { repository.logout() }
    }
}
