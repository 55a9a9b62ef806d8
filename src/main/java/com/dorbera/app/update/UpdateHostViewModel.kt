package com.dorbera.app.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.call.CallCoordinator
import com.dorbera.app.call.CallState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class UpdateHostViewModel @Inject constructor(
    val updater: AppUpdater,
    private val calls: CallCoordinator,
) : ViewModel() {

    private var autoDownload: Job? = null

    /** True when the call state is idle or ended. */
    fun noCallInProgress(): Boolean {
        val call = calls.state.value
        return call is CallState.Idle || call is CallState.Ended
    }

    /** Starts a download in [viewModelScope] unless one is already running. */
    fun startAutoDownload() {
        // A finished or cancelled job counts as not running, so a later call starts a new
        // download.
        autoDownload?.takeIf { it.isActive }?.let { return }
        // Launched in viewModelScope, so the download outlives recomposition and configuration
        // changes. It is cancelled when the ViewModel is cleared.
        autoDownload = viewModelScope.launch { updater.download() }
    }
}
