/*
 * Serializable value pairing a pending token with a list of method strings.
 */
package com.dorbera.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class TwoFactor(val pendingToken: String, val methods: List<String>)
