package com.dorbera.app.ui.nav

import com.dorbera.app.push.PushTarget
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds a tapped push target until the signed-in UI routes to it and consumes it.
 */
@Singleton
class PendingThreadOpener @Inject constructor() {
    private val _pending = MutableStateFlow<PushTarget?>(null)
    val pending: StateFlow<PushTarget?> = _pending.asStateFlow()

    fun offer(target: PushTarget) {
        // A newer tap replaces an unconsumed one; only the latest target is kept.
        _pending.value = target
    }

    fun consume() {
        // StateFlow replays its value to new collectors, so clearing stops the same thread
        // reopening.
        _pending.value = null
    }
}
