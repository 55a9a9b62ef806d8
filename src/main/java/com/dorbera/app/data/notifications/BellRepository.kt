package com.dorbera.app.data.notifications

import com.dorbera.app.data.api.MessagingApi
import com.dorbera.app.data.api.NotificationPage
import com.dorbera.app.data.api.NotificationsReadRequest
import com.dorbera.app.data.api.bodyOrThrow
import com.dorbera.app.data.api.requireSuccessful
import javax.inject.Inject
import javax.inject.Singleton

/** Default number of notifications requested per call. */
private const val PAGE_SIZE = 50

/**
 * Notifications feed: fetch (optionally unread only) and mark-read.
 * The number of fetched items is limited by [PAGE_SIZE] unless a limit is given.
 */
@Singleton
class BellRepository @Inject constructor(
    private val api: MessagingApi,
) {
    /**
     * A null unreadOnly is passed to the API as-is rather than being defaulted to false.
     */
    suspend fun notifications(unreadOnly: Boolean? = null, limit: Int = PAGE_SIZE): NotificationPage =
        api.notifications(unread = unreadOnly, limit = limit).bodyOrThrow()

    /**
     * An empty id list is sent as null rather than an empty array. Calling with no ids and
     * all=false still sends a request with neither set.
     */
    suspend fun markRead(ids: List<String> = emptyList(), all: Boolean = false) {
        api.markNotificationsRead(
            NotificationsReadRequest(
                ids = ids.takeIf { it.isNotEmpty() },
                all = all,
            ),
        ).requireSuccessful()
    }
}
