/*
 * Serializable reply with a single ok flag, which becomes false when the field is absent.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class OkResponse(val ok: Boolean = false)
