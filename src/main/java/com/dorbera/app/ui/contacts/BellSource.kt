package com.dorbera.app.ui.contacts

import com.dorbera.app.data.api.NotificationPage

/** Notification feed behind the inbox bell. */
interface BellSource {
    suspend fun page(): NotificationPage

    /**
     * Marks only the listed ids read; markAllRead covers the whole feed.
     */
    suspend fun markRead(ids: List<String>)

    suspend fun markAllRead()
}
