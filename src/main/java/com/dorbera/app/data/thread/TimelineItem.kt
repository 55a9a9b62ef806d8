package com.dorbera.app.data.thread

import com.dorbera.app.data.api.TimelineEvent
import com.dorbera.app.data.db.LocalState

/**
 * One timeline entry as the UI sees it: the event for rendering plus the
 * local send-lifecycle state ([localId] is the handle retries act on).
 */
data class TimelineItem(
    val event: TimelineEvent,
    val localId: String,
    val localState: LocalState = LocalState.SENT,
)
