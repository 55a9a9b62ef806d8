/*
 * Converts between the API `Contact` and the cached `ContactEntity` row, and holds the page size
 * the repository passes to its contact search.
 */
@file:JvmName("ContactsRepositoryKt")

package com.dorbera.app.data.contacts

import com.dorbera.app.data.api.Contact
import com.dorbera.app.data.db.ContactEntity

/**
 * `orgId` and `cachedAt` are not carried back, so an entity built by `toEntity` returns only the
 * fields listed here.
 */
internal fun ContactEntity.toContact() =
    Contact(
        id = id,
        displayName = displayName,
        firstName = firstName,
        lastName = lastName,
        phones = phones,
        createdAt = createdAt,
    )

/**
 * cachedAt is the local time of caching, not a server value; toContact drops it again.
 */
internal fun Contact.toEntity(orgId: String) =
    ContactEntity(
        orgId = orgId,
        id = id,
        displayName = displayName,
        firstName = firstName,
        lastName = lastName,
        phones = phones,
        createdAt = createdAt,
        cachedAt = System.currentTimeMillis(),
    )

internal const val PAGE_SIZE = 50
