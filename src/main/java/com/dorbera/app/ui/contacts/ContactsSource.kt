/*
 * Declares contact access scoped by organization id: a flow of cached contacts plus suspend calls
 * to search, fetch, create and update contacts.
 */
package com.dorbera.app.ui.contacts

import com.dorbera.app.data.api.Contact
import com.dorbera.app.data.api.ContactRequest
import kotlinx.coroutines.flow.Flow

/** Source of contact data for the contact screens. */
public interface ContactsSource {
    /**
     * Returns a Flow instead of suspending, so a collector can keep receiving contact lists over
     * time.
     */
    public fun cached(orgId: String): Flow<List<Contact>>

    public suspend fun search(
        orgId: String,
        query: String,
    ): List<Contact>

    public suspend fun get(
        orgId: String,
        id: String,
    ): Contact

    public suspend fun create(
        orgId: String,
        request: ContactRequest,
    ): Contact

    public suspend fun update(
        orgId: String,
        id: String,
        request: ContactRequest,
    ): Contact
}
