package com.dorbera.app.data.api

// ── Shared constants ─────────────────────────────────────────────────────────

private const val MESSAGE_KIND = "message"
