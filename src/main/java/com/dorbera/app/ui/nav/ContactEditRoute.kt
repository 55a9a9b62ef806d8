/*
 * A serializable route carrying an optional contactId, which is null when omitted.
 */
package com.dorbera.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable data class ContactEditRoute(val contactId: String? = null)
