package com.dorbera.app.data.security

import com.dorbera.app.data.auth.SessionState

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Owns the "app is locked" state. On cold start the stored
 * "enabled" flag seeds the locked state synchronously via [runBlocking].
 * Subsequent toggles of the setting are observed from [AppLockSettings].
 */
@Singleton
class AppLockManager @Inject constructor(
    private val settings: AppLockSettings,
    private val sessionState: StateFlow<SessionState>,
    private val timeSource: TimeSource,
    private val scope: CoroutineScope,
) {
    private val _locked: MutableStateFlow<Boolean>
    val locked: StateFlow<Boolean>

    /**
     * Declared above init so the stored flag is read before the initial locked value is computed;
     * reading it blocks the constructing thread.
     */
    @Volatile
    private var lockEnabled: Boolean = runBlocking { settings.enabled.first() }

    private var backgroundedAt: Long? = null

    init {
        _locked = MutableStateFlow(lockEnabled && isSignedIn())
        locked = _locked.asStateFlow()

        // Unconfined runs the collector in place until it first suspends, so a value that is
        // already available is applied before construction finishes.
        scope.launch(Dispatchers.Unconfined) {
            settings.enabled.collect { enabled ->
                lockEnabled = enabled
                if (!enabled) _locked.value = false
            }
        }
        // Leaving the signed-in state drops any pending lock.
        scope.launch(Dispatchers.Unconfined) {
            sessionState.collect { state ->
                if (state !is SessionState.LoggedIn) _locked.value = false
            }
        }
    }

    fun onForeground() {
        // Null means no onBackground since the last foreground, so a repeated call never locks.
        val backgroundedTime = backgroundedAt ?: return
        backgroundedAt = null
        // Locks at exactly 60_000 ms, e.g. backgrounded at 1_000 and foregrounded at 61_000.
        if (timeSource.now() - backgroundedTime >= LOCK_AFTER_BACKGROUND_MILLIS) {
            if (lockEnabled && isSignedIn()) _locked.value = true
        }
    }

    fun onBackground() {
        backgroundedAt = timeSource.now()
    }

    fun unlock() {
        _locked.value = false
    }

    private fun isSignedIn(): Boolean = sessionState.value is SessionState.LoggedIn
}

// The 60s grace period keeps quick app-switches from re-prompting.
private const val LOCK_AFTER_BACKGROUND_MILLIS = 60_000L
