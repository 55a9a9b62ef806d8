/*
 * Forwards each BellSource call straight to the bell repository, adding no caching, mapping or
 * error handling.
 */
package com.dorbera.app.ui.contacts

import com.dorbera.app.data.api.NotificationPage
import com.dorbera.app.data.notifications.BellRepository
import javax.inject.Inject

/**
 * [BellSource] backed by [BellRepository].
 */
class RepositoryBellSource @Inject constructor(
    private val repo: BellRepository,
) : BellSource {
    override suspend fun page(): NotificationPage = repo.notifications()
    override suspend fun markRead(ids: List<String>) {
        repo.markRead(ids = ids)
    }
    override suspend fun markAllRead() {
        // Uses the repository's all flag rather than an id list.
        repo.markRead(all = true)
    }
}
