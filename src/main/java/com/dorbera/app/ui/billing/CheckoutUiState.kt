package com.dorbera.app.ui.billing

import com.dorbera.app.data.billing.PayQuote

/** The states of the checkout screen: loading the quote, the quote ready to pay,
 * the payment in flight, and the resulting outcome or an error. */
sealed interface CheckoutUiState {

    /**
     * Holds no data, since no quote exists yet while it loads.
     */
    data object Loading : CheckoutUiState

    /** The priced quote awaiting confirmation. */
    data class Ready(val quote: PayQuote) : CheckoutUiState

    /** The client charge in flight. */
    data class Paying(val quote: PayQuote) : CheckoutUiState

    /** The terminal outcome for [quote], with its [status] and an optional [message]. */
    data class Result(
        val quote: PayQuote,
        val status: String,
        val message: String?,
    ) : CheckoutUiState

    /**
     * Carries no quote, unlike Ready, Paying and Result, and its message may be null.
     */
    data class Error(val message: String?) : CheckoutUiState
}
