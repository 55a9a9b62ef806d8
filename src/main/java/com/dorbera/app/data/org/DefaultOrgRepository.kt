package com.dorbera.app.data.org

import com.dorbera.app.data.api.MeApi
import com.dorbera.app.data.api.MeOut
import com.dorbera.app.data.api.bodyOrThrow
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

@Singleton
class DefaultOrgRepository @Inject constructor(
    private val store: OrgStore,
    private val api: MeApi,
) : OrgRepository {

    /**
     * This is the store's own flow, so any select() shows up here without a reload.
     */
    override val selectedOrgId: StateFlow<String?> = store.selectedOrgId

    override suspend fun loadMe(): MeOut {
        val me = api.me().bodyOrThrow()
        // Auto-select the first org only when nothing is (validly) selected —
        // i.e. no stored id, id no longer in memberships, or empty memberships.
        // Never silently replaces a valid selection across a reload.
        val currentId = store.selectedOrgId.value
        if (currentId == null || me.memberships.none { it.orgId == currentId }) {
            // With empty memberships this selects null, which clears a stored id that no longer
            // matches any org.
            store.select(me.memberships.firstOrNull()?.orgId)
        }
        return me
    }

    override suspend fun select(orgId: String?) = store.select(orgId)
}
