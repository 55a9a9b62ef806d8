/*
 * Passes the session-state and app-lock flows from their injected managers through to the root UI
 * unchanged.
 */
package com.dorbera.app.ui.nav

import androidx.lifecycle.ViewModel
import com.dorbera.app.data.auth.SessionManager
import com.dorbera.app.data.auth.SessionState
import com.dorbera.app.data.security.AppLockManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** Exposes the shared [SessionManager] state and the app-lock state. */
@HiltViewModel
class RootViewModel @Inject constructor(
    sessionManager: SessionManager,
    appLockManager: AppLockManager,
) : ViewModel() {
    /**
     * The manager's own flow object is exposed, so this view model holds no separate copy of the
     * state.
     */
    val state: StateFlow<SessionState> = sessionManager.state
    val locked: StateFlow<Boolean> = appLockManager.locked
}
