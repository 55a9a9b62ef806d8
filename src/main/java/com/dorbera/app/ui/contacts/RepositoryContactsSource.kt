/*
 * Forwards each ContactsSource call straight to the contacts repository, with the org id passed
 * first and every result and error coming back unchanged.
 */
package com.dorbera.app.ui.contacts

import com.dorbera.app.data.api.Contact
import com.dorbera.app.data.api.ContactRequest
import com.dorbera.app.data.contacts.ContactsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * [ContactsSource] backed by [ContactsRepository].
 */
class RepositoryContactsSource @Inject constructor(
    private val repo: ContactsRepository,
) : ContactsSource {
    /**
     * Returns the repository's own flow, so collectors see its emissions directly, with no copying
     * or filtering here.
     */
    override fun cached(orgId: String): Flow<List<Contact>> = repo.cached(orgId)
    override suspend fun search(orgId: String, query: String): List<Contact> = repo.search(orgId, query)
    override suspend fun get(orgId: String, id: String): Contact = repo.get(orgId, id)
    override suspend fun create(orgId: String, request: ContactRequest): Contact = repo.create(orgId, request)
    /**
     * Updates the contact with the given id from the request and returns the contact that the
     * repository gives back.
     */
    override suspend fun update(orgId: String, id: String, request: ContactRequest): Contact =
        repo.update(orgId, id, request)
}
