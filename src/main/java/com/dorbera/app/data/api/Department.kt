package com.dorbera.app.data.api

import kotlinx.serialization.Serializable

/**
 * A department of an inbox. Only stored with its inbox; a missing name decodes as empty.
 */
@Serializable
data class Department(
    val id: String,
    val name: String = "",
)
