package com.dorbera.app.ui.thread

/**
 * Because it is private, only code in this file can throw it or catch it by type.
 */
private class RecordingUnavailableException : IllegalStateException("Recording unavailable")
