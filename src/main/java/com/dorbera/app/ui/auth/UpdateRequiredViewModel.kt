package com.dorbera.app.ui.auth

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.update.AppUpdater
import com.dorbera.app.update.UpdateState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Drives the in-app update gate: exposes the [AppUpdater] state and offers
 * the check/download and install actions.
 */
@HiltViewModel
class UpdateRequiredViewModel @Inject constructor(
    private val updater: AppUpdater,
) : ViewModel() {

    val state: StateFlow<UpdateState> = updater.state

    /**
     * Checks for an update unless one is already known to be available, then
     * downloads it if available. No-op if a download is already in flight.
     */
    fun startUpdate() {
        // The guard runs before launching, so a tap during a download starts no coroutine.
        if (updater.state.value is UpdateState.Downloading) return
        viewModelScope.launch {
            // Skips a redundant check when an update is already known.
            if (updater.state.value !is UpdateState.Available) {
                updater.check()
            }
            // State is read again so the result of check() decides whether to download.
            if (updater.state.value is UpdateState.Available) {
                updater.download()
            }
        }
    }

    /**
     * Hands the install of the downloaded update to [AppUpdater].
     */
    fun install(activity: Activity) {
        updater.install(activity)
    }
}
