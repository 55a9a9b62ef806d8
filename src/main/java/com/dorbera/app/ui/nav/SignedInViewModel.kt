package com.dorbera.app.ui.nav

import androidx.lifecycle.ViewModel
import com.dorbera.app.data.org.OrgRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Shared across the signed-in graph. Two jobs:
 *
 *  - Holds the [PendingThreadOpener] with the pending push target.
 *  - Switches the org selected in [OrgRepository] to the org a push target is for.
 */
@HiltViewModel
class SignedInViewModel @Inject constructor(
    val opener: PendingThreadOpener,
    private val orgRepository: OrgRepository,
) : ViewModel() {

    /** Selects [orgId] if it differs from the currently selected org. */
    suspend fun switchOrgIfNeeded(orgId: String?) {
        // A null orgId leaves the current selection alone, and select is never called for the
        // already-selected org.
        if (orgId != null && orgId != orgRepository.selectedOrgId.value) {
            orgRepository.select(orgId)
        }
    }
}
