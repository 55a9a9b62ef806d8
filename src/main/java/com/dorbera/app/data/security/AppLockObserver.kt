/*
 * Relays lifecycle start and stop to AppLockManager so it can time how long the app stayed in the
 * background.
 */
package com.dorbera.app.data.security

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bridges lifecycle foreground/background transitions to [AppLockManager].
 */
@Singleton
class AppLockObserver @Inject constructor(
    private val appLockManager: AppLockManager,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // Does nothing unless an earlier onStop recorded a background time.
        appLockManager.onForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        appLockManager.onBackground()
    }
}
