package com.dorbera.app.ui.billing

import com.dorbera.app.data.billing.BillingSummary
import com.dorbera.app.data.billing.BundlesResponse
import com.dorbera.app.data.billing.LedgerEntry

/** Whole-screen state. */
data class BillingUiState(
  val loading: Boolean = true,
  val refreshing: Boolean = false,
  val notAllowed: Boolean = false,
  val error: String? = null,
  val summary: BillingSummary? = null,
  val entries: List<LedgerEntry> = emptyList(),
  val nextCursor: String? = null,
  val loadingMore: Boolean = false,
  val bundles: BundlesResponse? = null,
  val checkingOut: Boolean = false,
  val checkoutError: String? = null,
  val checkoutNotAllowed: Boolean = false,
  val checkoutUrl: String? = null,
  val checkout: CheckoutUiState? = null,
)
