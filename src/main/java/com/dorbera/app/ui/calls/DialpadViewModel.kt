package com.dorbera.app.ui.calls

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.call.CallCoordinator
import com.dorbera.app.call.CallState
import com.dorbera.app.data.inbox.InboxRepository
import com.dorbera.app.data.org.OrgStore
import com.dorbera.app.ui.home.InboxOption
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * inboxes keeps collecting for 5 seconds after the last subscriber leaves, and reads as an empty
 * list until the repository first emits.
 */
@HiltViewModel
class DialpadViewModel @Inject constructor(
    inboxRepository: InboxRepository,
    private val coordinator: CallCoordinator,
    private val orgStore: OrgStore,
) : ViewModel() {

    /** Inboxes the caller can dial from; inboxes with the viewer role are excluded. */
    val inboxes: StateFlow<List<InboxOption>> = inboxRepository.inboxes()
        .map { list ->
            list.filter { it.myRole != VIEWER_ROLE }
                .map { InboxOption(id = it.id, name = it.name, e164 = it.e164) }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT_MILLIS), emptyList())

    /** Call state from the coordinator. */
    val callState: StateFlow<CallState> = coordinator.state

    /**
     * Start an outbound call in the selected org. Returns false if there is no selected org.
     * An already-ended call is finished first so the new call can start.
     */
    fun dial(from: String, to: String): Boolean {
        // The org is read once; with none selected, nothing is dialed.
        val org = orgStore.selectedOrgId.value ?: return false
        // Only an Ended call is finished here; any other state is left as it is before dial.
        if (coordinator.state.value is CallState.Ended) coordinator.finish()
        coordinator.dial(org, from, to)
        return true
    }
}
