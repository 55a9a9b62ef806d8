/*
 * Serializable payload of permissions, an optional org summary and feature flags.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

/**
 * Defaults let keys that are absent decode as empty or null.
 */
@Serializable
data class Capabilities(
    val permissions: List<String> = emptyList(),
    val org: OrgSummary? = null,
    val features: Map<String, Boolean> = emptyMap(),
)
