package com.dorbera.app.call

/** Leg statuses that end an outbound call before anyone answered. */
val FAILED_LEG_STATUSES: Set<String> = setOf("failed", "busy", "no-answer", "canceled", "rejected", "missed")
