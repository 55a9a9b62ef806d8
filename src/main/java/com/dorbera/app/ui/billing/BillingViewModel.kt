package com.dorbera.app.ui.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.billing.BillingRepository
import com.dorbera.app.data.billing.BillingResult
import com.dorbera.app.data.billing.isValidTopUp
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Bundle qty bounds. */
const val MIN_BUNDLE_QTY = 1

/**
 * Upper end of the bundle quantity range starting at MIN_BUNDLE_QTY.
 */
const val MAX_BUNDLE_QTY = 500

const val CREDIT_KIND = "credit"

/** Payment status codes. */
const val PAY_STATUS_SUCCEEDED = "succeeded"

const val PAY_STATUS_PROCESSING = "processing"

const val PAY_STATUS_REQUIRES_ACTION = "requires_action"

/**
 * UI-state holder for the Wallet screen: a refreshable balance summary, a
 * cursor-paged transaction ledger, the bundle catalogue, and the checkout flows:
 *
 *  * **In-app quote** — a quote is loaded for the pending request and paid for
 *    in place.
 *  * **Hosted checkout** — bundle checkout and credit top-up return a hosted
 *    `checkoutUrl` the UI opens; [isValidTopUp] lets the screen pre-disable
 *    invalid top-up amounts.
 */
class BillingViewModel @Inject constructor(
    private val repository: BillingRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(BillingUiState())
    val state: StateFlow<BillingUiState> = _state.asStateFlow()
    /**
     * This is the single in-app checkout the panel belongs to. Null means no panel, and async
     * results are matched against it.
     */
    private var pendingCheckout: CheckoutRequest? = null

    /** Initial load: balance first, then the first ledger page + bundle catalogue. */
    fun refresh() {
        viewModelScope.launch {
            _state.update { it.copy(refreshing = true, error = null) }
            when (val r = repository.summary()) {
                is BillingResult.Ok -> {
                    _state.update { it.copy(summary = r.value, notAllowed = false, error = null) }
                    loadLedger(reset = true)
                    loadBundles()
                }
                // When the summary is not allowed, the ledger and bundles are not requested at
                // all.
                BillingResult.NotAllowed -> _state.update { it.copy(notAllowed = true) }
                is BillingResult.Failed -> _state.update { it.copy(error = r.message) }
            }
            // This runs after the ledger and bundle loads finish, so refreshing stays true until
            // the whole initial load is done.
            _state.update { it.copy(loading = false, refreshing = false) }
        }
    }

    /** Append the next ledger page (Load-more). No-op while one is in flight or none remains. */
    fun loadMore() {
        if (_state.value.loadingMore || _state.value.nextCursor == null) return
        viewModelScope.launch { loadLedger(reset = false) }
    }

    /** Validate and open the intermediary quote before confirming a bundle purchase in-app. */
    fun startBundleCheckout(kind: String, qty: Int) {
        if (kind.isBlank()) return
        val request = CheckoutRequest(
            kind = kind,
            qty = qty.coerceIn(MIN_BUNDLE_QTY, MAX_BUNDLE_QTY),
            amountMicros = 0L,
            requestId = UUID.randomUUID().toString(),
        )
        openCheckout(request)
    }

    /** Validate and open the intermediary quote before confirming a credit top-up in-app. */
    fun startCreditCheckout(amountMicros: Long) {
        if (!isValidTopUp(amountMicros)) return
        val request = CheckoutRequest(
            kind = CREDIT_KIND,
            qty = 1,
            amountMicros = amountMicros,
            requestId = UUID.randomUUID().toString(),
        )
        openCheckout(request)
    }

    /** Charge for the exact quote currently shown in the checkout panel. */
    fun pay() {
        val request = pendingCheckout ?: return
        // Payment is only possible from a Ready panel that holds a quote.
        val ready = _state.value.checkout as? CheckoutUiState.Ready ?: return
        val quote = ready.quote ?: return
        // Moving to Paying before launching makes a second pay() fail the Ready cast, so one quote
        // submits only one charge.
        _state.update { it.copy(checkout = CheckoutUiState.Paying(quote)) }
        viewModelScope.launch {
            val result = repository.pay(request.kind, request.qty, request.amountMicros, request.requestId)
            // The whole request, including its id, must still be the pending one. If the panel was
            // dismissed or a retry replaced the request while the charge was running, the result
            // is dropped instead of reaching a panel it no longer matches.
            if (pendingCheckout != request) return@launch
            when (result) {
                is BillingResult.Ok ->
                    _state.update { it.copy(checkout = CheckoutUiState.Result(quote, result.value.status, result.value.message)) }
                BillingResult.NotAllowed ->
                    _state.update { it.copy(checkout = CheckoutUiState.Error(message = null)) }
                is BillingResult.Failed ->
                    _state.update { it.copy(checkout = CheckoutUiState.Error(result.message)) }
            }
        }
    }

    /** Reload the quote for the same request, or for a fresh request id after a result was shown. */
    fun retryCheckout() {
        val current = pendingCheckout ?: return
        val replaceRequest = _state.value.checkout is CheckoutUiState.Result
        val request = if (replaceRequest) {
            // After a result, the retry gets a new request id so the next pay is a separate
            // request. Before any result, the same id is reused, so a repeated pay carries the id
            // of the earlier attempt.
            current.copy(requestId = UUID.randomUUID().toString())
        } else {
            current
        }
        pendingCheckout = request
        _state.update { it.copy(checkout = CheckoutUiState.Loading) }
        viewModelScope.launch {
            loadQuote(request)
        }
    }

    fun dismissCheckout() {
        // Dismissal is refused while Paying, which keeps pendingCheckout set so the charge outcome
        // is still shown.
        if (_state.value.checkout is CheckoutUiState.Paying) return
        pendingCheckout = null
        _state.update { it.copy(checkout = null) }
    }

    fun finishCheckout() {
        pendingCheckout = null
        _state.update { it.copy(checkout = null) }
        // Reload the balance and ledger so they reflect the completed payment.
        refresh()
    }

    /** Explicit browser fallback for the displayed quote. */
    fun continueOnWeb() {
        val request = pendingCheckout ?: return
        if (request.kind == CREDIT_KIND) {
            topUp(request.amountMicros)
        } else {
            bundleCheckout(request.kind, request.qty)
        }
        // The hosted flow reports back through checkoutUrl and the checkingOut fields, so the
        // in-app panel is closed straight away.
        pendingCheckout = null
        _state.update { it.copy(checkout = null) }
    }

    /** Fetch a hosted top-up session for [amountMicros]; surfaces the URL on success. */
    fun topUp(amountMicros: Long) {
        if (!isValidTopUp(amountMicros)) return
        viewModelScope.launch {
            _state.update { it.copy(checkingOut = true, checkoutError = null, checkoutNotAllowed = false) }
            when (val r = repository.topUp(amountMicros)) {
                is BillingResult.Ok -> _state.update { it.copy(checkingOut = false, checkoutUrl = r.value.checkoutUrl) }
                BillingResult.NotAllowed -> _state.update { it.copy(checkingOut = false, checkoutNotAllowed = true) }
                is BillingResult.Failed -> _state.update { it.copy(checkingOut = false, checkoutError = r.message) }
            }
        }
    }

    /** Fetch a hosted checkout session for a [kind] × [qty] bundle; surfaces the URL on success. */
    fun bundleCheckout(kind: String, qty: Int) {
        if (kind.isBlank()) return
        viewModelScope.launch {
            _state.update { it.copy(checkingOut = true, checkoutError = null, checkoutNotAllowed = false) }
            when (val r = repository.bundleCheckout(kind, qty)) {
                is BillingResult.Ok -> _state.update { it.copy(checkingOut = false, checkoutUrl = r.value.checkoutUrl) }
                BillingResult.NotAllowed -> _state.update { it.copy(checkingOut = false, checkoutNotAllowed = true) }
                is BillingResult.Failed -> _state.update { it.copy(checkingOut = false, checkoutError = r.message) }
            }
        }
    }

    /** Clear the one-shot checkout URL once the host has launched it. */
    fun onCheckoutOpened() {
        // Without clearing it, a later state collection would launch the same URL again.
        _state.update { it.copy(checkoutUrl = null) }
    }

    private fun openCheckout(request: CheckoutRequest) {
        pendingCheckout = request
        _state.update { it.copy(checkout = CheckoutUiState.Loading) }
        viewModelScope.launch {
            loadQuote(request)
        }
    }

    private suspend fun loadQuote(request: CheckoutRequest) {
        when (val result = repository.payQuote(request.kind, request.qty, request.amountMicros)) {
            is BillingResult.Ok -> applyCheckout(request, CheckoutUiState.Ready(result.value))
            BillingResult.NotAllowed -> applyCheckout(request, CheckoutUiState.Error(message = null))
            is BillingResult.Failed -> applyCheckout(request, CheckoutUiState.Error(result.message))
        }
    }

    private fun applyCheckout(request: CheckoutRequest, checkout: CheckoutUiState) {
        // Quote results for a request that has since been dismissed or replaced are discarded, so
        // a slow earlier quote cannot overwrite the current panel.
        if (pendingCheckout != request) return
        _state.update { it.copy(checkout = checkout) }
    }

    /**
     * Load one ledger page. A fresh [reset] replaces the entries; otherwise the
     * page is appended. The error banner only clears on a reset so a failed
     * Load-more keeps the working page visible.
     */
    private suspend fun loadLedger(reset: Boolean) {
        val cursor = if (reset) null else _state.value.nextCursor
        // A reset with a null cursor asks for the first page. A Load-more with no cursor means the
        // ledger is exhausted.
        if (!reset && cursor == null) return
        if (!reset) _state.update { it.copy(loadingMore = true) }
        when (val r = repository.ledger(cursor)) {
            is BillingResult.Ok -> {
                _state.update {
                    it.copy(
                        entries = if (reset) r.value.entries else it.entries + r.value.entries,
                        nextCursor = r.value.nextCursor,
                        loadingMore = false,
                        error = if (reset) null else it.error,
                    )
                }
            }
            BillingResult.NotAllowed -> _state.update { it.copy(notAllowed = true, loadingMore = false) }
            is BillingResult.Failed -> _state.update {
                it.copy(
                    error = if (reset) r.message else it.error,
                    loadingMore = false,
                )
            }
        }
    }

    private suspend fun loadBundles() {
        val r = repository.bundles()
        // A failed or disallowed catalogue load keeps the previously shown bundles and sets no
        // error.
        if (r is BillingResult.Ok) {
            _state.update { it.copy(bundles = r.value) }
        }
    }
}
