package com.dorbera.app.ui.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.org.OrgRepository
import com.dorbera.app.ui.home.InboxSource
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the searchable contact list. While the trimmed [query] is empty it
 * shows the cached contacts and refreshes them with a search-all request in
 * the background. Otherwise it runs a server-side search, debounced.
 */
class ContactsViewModel @Inject constructor(
    private val orgRepository: OrgRepository,
    private val contactsSource: ContactsSource,
    private val inboxSource: InboxSource,
) : ViewModel() {

    private val queryState = MutableStateFlow("")
    val query: StateFlow<String> = queryState.asStateFlow()

    private val uiState = MutableStateFlow(ContactsUiState())
    val state: StateFlow<ContactsUiState> = uiState.asStateFlow()

    /** The number the next message would be sent from — see [sendFromNumber]. */
    val sendFrom: StateFlow<String?> =
        combine(inboxSource.inboxes(), inboxSource.selectedInbox()) { inboxes, selected ->
            sendFromNumber(inboxes, selected)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        // Restart against the newly-selected org, cancelling the previous
        // observation. While no org is selected nothing is observed.
        viewModelScope.launch {
            orgRepository.selectedOrgId.filterNotNull().collectLatest { orgId ->
                observe(orgId)
            }
        }
    }

    /** Update the search box; results follow after a debounce. */
    fun setQuery(value: String) {
        queryState.value = value
    }

    private suspend fun observe(orgId: String) {
        // Trimming after the debounce and before distinctUntilChanged means " bob " after "bob"
        // starts no new search. The initial "" also waits one debounce before the cache appears.
        queryState.debounce(DEBOUNCE_MILLIS)
            .map { it.trim() }
            .distinctUntilChanged()
            .collectLatest { trimmed ->
                if (trimmed.isEmpty()) {
                    showCached(orgId)
                } else {
                    applySearch(orgId, trimmed)
                }
            }
    }

    /**
     * Show the cache right away while a background request refreshes it from
     * the server; every emission of the cache replaces the shown contacts.
     */
    private suspend fun showCached(orgId: String) {
        uiState.update { it.copy(loading = true, error = null) }
        // Launched in viewModelScope, not the current collector, so cancelling showCached on a
        // query or org change does not cancel this refresh; it runs to completion.
        viewModelScope.launch { refreshFromServer(orgId) }

        // Never returns while the cache flow stays open; it ends only when collectLatest cancels
        // it.
        contactsSource.cached(orgId).collect { contacts ->
            uiState.update {
                it.copy(
                    contacts = contacts,
                    loading = false,
                )
            }
        }
    }

    private suspend fun refreshFromServer(orgId: String) {
        try {
            // The returned list is discarded; shown contacts come only from cached(orgId)
            // emissions.
            contactsSource.search(orgId = orgId, query = "")
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Exception) {
            // Failures are ignored; the cached list stays on screen.
        }
    }

    private suspend fun applySearch(orgId: String, query: String) {
        uiState.update { it.copy(loading = true, error = null) }
        try {
            val contacts = contactsSource.search(orgId = orgId, query = query)
            uiState.update {
                it.copy(contacts = contacts, loading = false, error = null)
            }
        } catch (cancelled: CancellationException) {
            // Rethrown so a newer query cancels this search instead of it being reported as an
            // error.
            throw cancelled
        } catch (failure: Exception) {
            uiState.update {
                it.copy(loading = false, error = failure.errorText())
            }
        }
    }
}
