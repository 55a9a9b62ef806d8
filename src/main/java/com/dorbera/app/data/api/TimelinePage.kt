/*
 * One timeline page, with each item dispatched by TimelineEventSerializer. Every field has a
 * default, so {} decodes to an empty page.
 */
package com.dorbera.app.data.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class TimelinePage(
    val items: List<@Serializable(with = TimelineEventSerializer::class) TimelineEvent> = emptyList(),
    @SerialName("next_cursor") val nextCursor: String? = null,
    @SerialName("snoozed_until") val snoozedUntil: String? = null,
    val sla: Sla? = null,
)
