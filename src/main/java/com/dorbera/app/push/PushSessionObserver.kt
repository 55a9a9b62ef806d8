/*
 * Maps session state to a logged-in flag and triggers token registration from a coroutine that
 * lives in the caller's scope.
 */
package com.dorbera.app.push

import com.dorbera.app.data.auth.SessionManager
import com.dorbera.app.data.auth.SessionState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * On every transition into LoggedIn, re-registers the current FCM token against the new session.
 */
@Singleton
class PushSessionObserver
    @Inject
    constructor(
        private val sessionManager: SessionManager,
        private val registrar: PushTokenRegistrar,
    ) {
        fun start(scope: CoroutineScope) {
            // Returns without waiting; cancelling the scope stops further registrations.
            scope.launch {
                // Repeated LoggedIn emissions collapse: states LoggedOut, LoggedIn, LoggedIn map
                // to false, true, true, so register runs once.
                sessionManager.state
                    .map { it is SessionState.LoggedIn }
                    .distinctUntilChanged()
                    .collect { loggedIn -> if (loggedIn) registrar.register() }
            }
        }
    }
