/*
 * Passes the updater's state straight through to the about screen and starts an update check in
 * the view model's scope on request.
 */
package com.dorbera.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.update.AppUpdater
import com.dorbera.app.update.UpdateState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AboutViewModel @Inject constructor(
    private val updater: AppUpdater,
) : ViewModel() {

    val state: StateFlow<UpdateState> = updater.state

    /**
     * Every call launches a separate check, and nothing here skips or merges repeated taps.
     */
    fun checkForUpdates() {
        viewModelScope.launch { updater.check() }
    }
}
