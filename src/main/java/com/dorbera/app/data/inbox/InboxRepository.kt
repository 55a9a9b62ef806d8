package com.dorbera.app.data.inbox

import com.dorbera.app.data.api.Inbox
import com.dorbera.app.data.api.InboxRenameRequest
import com.dorbera.app.data.api.MessagingApi
import com.dorbera.app.data.api.bodyOrThrow
import com.dorbera.app.data.db.InboxDao
import com.dorbera.app.data.db.InboxEntity
import com.dorbera.app.data.org.InboxSelectionStore
import com.dorbera.app.data.org.OrgStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Drives the client inbox model: the inbox list and the selected inbox.
 *
 * The list itself is offline-first: [inboxes] reads [InboxDao], and [refresh] swaps the server
 * list in wholesale. The *selected* inbox is tracked per organisation ([selectedInbox]).
 */
@Singleton
class InboxRepository @Inject constructor(
    private val api: MessagingApi,
    private val dao: InboxDao,
    private val orgStore: OrgStore,
    private val selection: InboxSelectionStore,
) {

    /** The visible inboxes for the current organisation, offline-first. */
    fun inboxes(): Flow<List<Inbox>> =
        orgStore.selectedOrgId.flatMapLatest { orgId ->
            if (orgId == null) flowOf(emptyList())
            else dao.observe(orgId).map { rows -> rows.map { it.toInbox() } }
        }

    /** The inbox the operator has selected for the current organisation. */
    fun selectedInbox(): Flow<String?> =
        orgStore.selectedOrgId.flatMapLatest { orgId ->
            if (orgId == null) flowOf(null) else selection.selectedInbox(orgId)
        }

    /** Select an inbox for the current organisation. */
    suspend fun selectInbox(inboxId: String?) {
        // Without a selected organisation, the selection is dropped silently rather than stored.
        val orgId = orgStore.selectedOrgId.value ?: return
        selection.selectInbox(orgId, inboxId)
    }

    /**
     * Rename a shared line, then refresh so the list reflects the server's name.
     */
    suspend fun rename(inboxId: String, name: String) {
        // The name is trimmed before it is sent. If this call throws, refresh is skipped and the
        // cache keeps the old name.
        api.renameInbox(inboxId, InboxRenameRequest(name.trim())).bodyOrThrow()
        refresh()
    }

    /**
     * Reconcile the cache with the server's inbox list for the current organisation, replacing
     * it wholesale. No-op without a selected organisation.
     */
    suspend fun refresh() {
        // The org is captured before the request so the check below can detect an organisation
        // switch while the request was in flight.
        val orgId = orgStore.selectedOrgId.value ?: return
        val remote = api.inboxes().bodyOrThrow()
        // A workspace switch mid-request must not write stale rows over the new org's cache.
        if (orgStore.selectedOrgId.value != orgId) return
        // Each inbox's position in the server list becomes its sortOrder, so the cache keeps the
        // server's order. For example, the third inbox returned gets 2.
        dao.replace(orgId, remote.mapIndexed { index, inbox -> inbox.toEntity(orgId, index) })
    }
}

private fun Inbox.toEntity(orgId: String, sortOrder: Int) = InboxEntity(
    orgId = orgId,
    id = id,
    name = name,
    color = color,
    e164 = e164,
    numberId = numberId,
    myRole = myRole,
    departments = departments,
    sortOrder = sortOrder,
)

/**
 * orgId and sortOrder exist only in the cache, because Inbox carries neither.
 */
private fun InboxEntity.toInbox() = Inbox(
    id = id,
    name = name,
    color = color,
    e164 = e164,
    numberId = numberId,
    myRole = myRole,
    departments = departments,
)
