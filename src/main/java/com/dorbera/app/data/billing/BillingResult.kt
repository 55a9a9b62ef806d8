package com.dorbera.app.data.billing

/** Outcome of a billing call that distinguishes policy denial from ordinary failure. */
sealed interface BillingResult<out T> {
    data class Ok<T>(val value: T) : BillingResult<T>

    /** The backend refused the action (HTTP 403). */
    data object NotAllowed : BillingResult<Nothing>

    /**
     * Holds the caught exception's message, which may be null.
     */
    data class Failed(val message: String?) : BillingResult<Nothing>
}
