/*
 * Contacts are fetched from the messaging API and mirrored into a local table scoped by
 * organisation id, so reads can still answer when the network fails. Successful reads and writes
 * upsert or replace cached rows before returning. Only `search` and `get` fall back to the cache,
 * and only on IOException. `create` and `update` propagate every failure.
 */
package com.dorbera.app.data.contacts

import com.dorbera.app.data.api.Contact
import com.dorbera.app.data.api.ContactRequest
import com.dorbera.app.data.api.MessagingApi
import com.dorbera.app.data.api.bodyOrThrow
import com.dorbera.app.data.db.ContactDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContactsRepository @Inject constructor(
    private val api: MessagingApi,
    private val dao: ContactDao,
) {
    /** Reactive view of the cached (offline) contact list. */
    fun cached(orgId: String): Flow<List<Contact>> =
        dao.observe(orgId).map { rows -> rows.map { it.toContact() } }

    /**
     * Loads contacts from the network and refreshes the cache. On a network
     * failure it falls back to the cached contacts of the organisation.
     */
    suspend fun search(orgId: String, query: String, scope: String? = null): List<Contact> {
        return try {
            // A blank query is sent as null, and at most PAGE_SIZE (50) contacts are requested.
            // Only IOException is caught, so any other exception from the call, `bodyOrThrow` or
            // the DAO propagates.
            val contacts = api.contacts(query.ifBlank { null }, PAGE_SIZE, scope).bodyOrThrow()
            // The cache is written before the list is returned, and only after the request
            // succeeded.
            dao.replace(orgId, contacts.map { it.toEntity(orgId) })
            contacts
        } catch (error: IOException) {
            // This fallback ignores `query` and `scope` and returns every cached contact of the
            // organisation.
            dao.list(orgId).map { it.toContact() }
        }
    }

    suspend fun get(orgId: String, contactId: String): Contact =
        try {
            api.contact(contactId).bodyOrThrow().also { dao.upsert(it.toEntity(orgId)) }
        } catch (error: IOException) {
            // With no cached row, the original IOException is rethrown rather than returning null.
            dao.find(orgId, contactId)?.toContact() ?: throw error
        }

    suspend fun create(orgId: String, request: ContactRequest): Contact {
        // There is no offline fallback here; a failed request leaves the cache untouched because
        // the upsert runs only after a body is obtained.
        val contact = api.createContact(request).bodyOrThrow()
        dao.upsert(contact.toEntity(orgId))
        return contact
    }

    suspend fun update(orgId: String, contactId: String, request: ContactRequest): Contact {
        val contact = api.updateContact(contactId, request).bodyOrThrow()
        dao.upsert(contact.toEntity(orgId))
        return contact
    }
}
