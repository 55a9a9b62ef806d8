/*
 * Serializable arguments: two required strings, plus threadId and title that default to null when
 * omitted.
 */
package com.dorbera.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ThreadRoute(
    val our: String,
    val contact: String,
    val threadId: String? = null,
    val title: String? = null,
)
