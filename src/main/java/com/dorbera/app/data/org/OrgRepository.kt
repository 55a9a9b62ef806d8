package com.dorbera.app.data.org

import com.dorbera.app.data.api.MeOut
import kotlinx.coroutines.flow.StateFlow

/**
 * The org-shaped surface: the `/me` probe and the selected-org persistence.
 */
interface OrgRepository {
    /** Loads the current user's [MeOut]. */
    suspend fun loadMe(): MeOut

    /** Commit [orgId] as the selected org (null clears it). */
    suspend fun select(orgId: String?)

    /**
     * Current selected org id, or null when none is selected.
     */
    val selectedOrgId: StateFlow<String?>
}
