/*
 * Mirrors the stored app-lock flag as a StateFlow and writes changes back to the settings store.
 * The screen therefore reads the stored value rather than a local copy.
 */
package com.dorbera.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.security.AppLockSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

private const val SUBSCRIPTION_TIMEOUT_MILLIS = 5_000L

@HiltViewModel
class AppLockSettingsViewModel @Inject constructor(
    private val settings: AppLockSettings,
) : ViewModel() {

    /**
     * The flow reads false until the store's first value arrives. Collection stops five seconds
     * after the last subscriber leaves, so short gaps in subscription keep the same upstream.
     */
    val enabled: StateFlow<Boolean> = settings.enabled.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(SUBSCRIPTION_TIMEOUT_MILLIS),
        initialValue = false,
    )

    /**
     * The write is asynchronous, and enabled changes only when settings.enabled emits the new
     * value.
     */
    fun setEnabled(enabled: Boolean) {
        viewModelScope.launch { settings.setEnabled(enabled) }
    }
}
