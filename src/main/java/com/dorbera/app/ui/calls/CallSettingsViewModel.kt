package com.dorbera.app.ui.calls

import androidx.lifecycle.ViewModel
import com.dorbera.app.call.CallCoordinator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Backs the call settings rows: rings a local test call. */
@HiltViewModel
class CallSettingsViewModel @Inject constructor(
    private val coordinator: CallCoordinator,
) : ViewModel() {

    /** Rings a synthetic incoming call that never reaches the server. */
    fun testRing() = coordinator.testRing()
}
