package com.dorbera.app.data.db

/**
 * Stored by name, so renaming an entry makes existing rows read back as SENT.
 */
enum class LocalState {
    SENDING,
    SENT,
    FAILED,
    FAILED_RETRYABLE;

    companion object {
        // Unknown or missing stored values fall back to SENT.
        fun fromStorage(value: String?): LocalState =
            entries.firstOrNull { it.name == value } ?: SENT
    }
}
