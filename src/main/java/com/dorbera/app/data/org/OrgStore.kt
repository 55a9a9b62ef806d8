package com.dorbera.app.data.org

import kotlinx.coroutines.flow.StateFlow

/**
 * Persistence seam for the selected organization.
 */
interface OrgStore {
    /** The persisted selected org id, or null if none has been selected. */
    val selectedOrgId: StateFlow<String?>

    /** Persist [orgId] as the selected org (null clears it). */
    suspend fun select(orgId: String?)
}
