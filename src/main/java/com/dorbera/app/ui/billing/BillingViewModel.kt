package com.dorbera.app.ui.billing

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
