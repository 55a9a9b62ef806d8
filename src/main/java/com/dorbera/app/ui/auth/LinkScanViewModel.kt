/*
 * Drives the QR link flow as a small state machine. Starting the scanner moves Idle to Scanning,
 * and each decoded value is parsed against the expected host. A parsed code is redeemed through
 * the repository while the state is Linking. A malformed code shows InvalidCode until the hint has
 * been shown, and retry returns to Scanning and forgets earlier codes.
 */
package com.dorbera.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.auth.AuthRepository
import com.dorbera.app.data.auth.LoginResult
import com.dorbera.app.data.auth.parseLinkUri
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Owns the scanning state for the link flow. Raw decoded values come in via
 * [onBarcode], which also filters out duplicates.
 */
class LinkScanViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val expectedHost: String,
) : ViewModel() {

    private val _state = MutableStateFlow<LinkScanState>(LinkScanState.Idle)
    val state: StateFlow<LinkScanState> = _state.asStateFlow()

    // Codes already processed, so the same QR isn't redeemed more than once.
    private val handled = mutableSetOf<String>()

    fun onScannerStarted() {
        _state.update { if (it is LinkScanState.Idle) LinkScanState.Scanning else it }
    }

    fun onBarcode(raw: String?) {
        val code = raw?.takeIf { it.isNotBlank() } ?: return
        // Values that arrive during Linking, Done or Error are dropped without being recorded. A
        // value seen before is ignored, so an invalid QR held in view shows the hint only once.
        if (!canScan(_state.value) || !handled.add(code)) return

        val parsed = parseLinkUri(code, expectedHost)
        if (parsed == null) {
            _state.value = LinkScanState.InvalidCode
            return
        }
        link(parsed)
    }

    fun onHintShown() {
        _state.update { if (it is LinkScanState.InvalidCode) LinkScanState.Scanning else it }
    }

    fun retry() {
        // Clearing the set lets the same QR be redeemed again after an Error.
        handled.clear()
        _state.value = LinkScanState.Scanning
    }

    private fun link(code: String) {
        _state.value = LinkScanState.Linking
        viewModelScope.launch {
            // A second-factor challenge cannot continue from this screen, so it becomes an Error
            // with no message.
            _state.value = when (val result = repository.linkWithCode(code)) {
                is LoginResult.Success -> LinkScanState.Done
                is LoginResult.Failure -> LinkScanState.Error(result.message)
                is LoginResult.NeedsSecondFactor -> LinkScanState.Error(null) // treated as a generic error
            }
        }
    }

    private fun canScan(state: LinkScanState): Boolean =
        state is LinkScanState.Idle || state is LinkScanState.Scanning || state is LinkScanState.InvalidCode
}
