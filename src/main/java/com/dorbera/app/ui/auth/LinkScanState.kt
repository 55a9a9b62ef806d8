package com.dorbera.app.ui.auth

/**
 * Idle goes to Scanning on start, then to Linking on a valid code, then to Done or Error. Retry
 * returns to Scanning.
 */
sealed interface LinkScanState {
    /** Camera warming up; nothing scanned yet. */
    data object Idle : LinkScanState

    /** Camera live and looking for a QR. */
    data object Scanning : LinkScanState

    /** Scanned code is being redeemed. */
    data object Linking : LinkScanState

    /** Device linked. */
    data object Done : LinkScanState

    /** Decoded QR isn't a valid link. [Scanning] resumes after the hint shows. */
    data object InvalidCode : LinkScanState

    /** Redemption failed; [message] is the failure message, or null for a generic error. */
    data class Error(val message: String?) : LinkScanState
}
