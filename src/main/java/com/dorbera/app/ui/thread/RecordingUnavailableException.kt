package com.dorbera.app.ui.thread

/**
 * Internal, so only this module's recording code throws it or catches it by type.
 */
internal class RecordingUnavailableException : IllegalStateException("Recording unavailable")
