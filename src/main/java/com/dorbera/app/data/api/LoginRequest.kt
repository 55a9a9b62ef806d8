package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

// ── Request bodies ────────────────────────────────────────────────────
@Serializable
data class LoginRequest(
    val email: String,
    val password: String,
    val device: DeviceInfo,
)
