/*
 * Drives one conversation screen from a route read out of the saved state. The timeline is a
 * paging flow keyed by the selected org id. Composer, status, note and retry actions each update
 * one shared `ThreadUiState` with `copy`. Network calls run in `viewModelScope` and turn failures
 * into the `error` field, but rethrow cancellation so coroutines stop cleanly. The thread id
 * starts from the route and may be filled in later by the first successful send; status, notes and
 * mention loading do nothing until it exists.
 */
package com.dorbera.app.ui.thread

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.dorbera.app.data.org.OrgRepository
import com.dorbera.app.data.thread.SendResult
import com.dorbera.app.data.thread.TimelineItem
import com.dorbera.app.ui.common.MediaImageLoader
import com.dorbera.app.ui.common.formatPhone
import com.dorbera.app.ui.nav.ThreadRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Saved-state keys that `routeFrom` reads the navigation arguments from.
 */
private const val KEY_OUR = "our"
private const val KEY_CONTACT = "contact"
private const val KEY_THREAD_ID = "threadId"
private const val KEY_TITLE = "title"

/**
 * Caps enforced by `addAttachments` and `onDraftChange`; the two status values are the only ones
 * `toggleStatus` writes.
 */
private const val THREAD_MAX_ATTACHMENTS = 10
const val THREAD_MAX_DRAFT = 4000
const val THREAD_STATUS_CLOSED = "closed"
const val THREAD_STATUS_OPEN = "open"

/**
 * Missing `our` or `contact` arguments become empty strings, while thread id and title stay null
 * so later code can tell they were absent.
 */
fun routeFrom(handle: SavedStateHandle): ThreadRoute {
    return ThreadRoute(
        handle[KEY_OUR] ?: "",
        handle[KEY_CONTACT] ?: "",
        handle[KEY_THREAD_ID],
        handle[KEY_TITLE],
    )
}

/**
 * Coordinates the active-org id, the backend source, the send pipeline, status/notes, and recording playback; the timeline is exposed as a live Paging flow.
 */
@HiltViewModel
class ThreadViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val source: ThreadSource,
    private val orgRepository: OrgRepository,
    private val player: PlaybackController,
    val imageLoader: MediaImageLoader,
) : ViewModel() {

    val route: ThreadRoute = routeFrom(savedStateHandle)
    val our = route.our
    val contact = route.contact

    /** Display title: the route's title, or the formatted contact number. */
    val title: String = route.title ?: formatPhone(route.contact)

    // The thread id is minted by the first server echo after a send on a fresh conversation.
    private val _threadId = MutableStateFlow(route.threadId)
    /**
     * Read-only view so the UI sees the id adopted after a first send without being able to change
     * it.
     */
    val threadId: StateFlow<String?> = _threadId.asStateFlow()

    private val _state = MutableStateFlow(ThreadUiState())
    val state: StateFlow<ThreadUiState> = _state.asStateFlow()

    /** The org's staff, used to populate @mention autocomplete in the note editor. */
    private val _mentionCandidates = MutableStateFlow<List<MentionCandidate>>(emptyList())
    val mentionCandidates: StateFlow<List<MentionCandidate>> = _mentionCandidates.asStateFlow()
    /**
     * Guards `loadMentionCandidates` so staff are fetched at most once per ViewModel.
     */
    private var membersLoaded = false

    val playerState: StateFlow<PlayerState> = player.state

    /**
     * `filterNotNull` waits until an org is selected, and `distinctUntilChanged` skips re-emitting
     * the same id. `flatMapLatest` drops the previous org's pager when the org changes. `cachedIn`
     * keeps loaded pages across re-collection while the ViewModel lives.
     */
    val timeline: Flow<PagingData<TimelineItem>> = orgRepository.selectedOrgId
        .filterNotNull()
        .distinctUntilChanged()
        .flatMapLatest { orgId -> source.timeline(orgId, our, contact) }
        .cachedIn(viewModelScope)

    fun onDraftChange(text: String) {
        // Truncates rather than rejects: pasting 4005 characters keeps the first 4000.
        _state.update { it.copy(draft = text.take(THREAD_MAX_DRAFT)) }
    }

    fun addAttachments(uris: List<Uri>) {
        if (uris.isEmpty()) return
        // Extra URIs beyond the cap are dropped silently. For example, with 8 attached and 5
        // added, room is 2, so only the first 2 new ones are kept. Duplicates are not filtered.
        _state.update { s ->
            val room = THREAD_MAX_ATTACHMENTS - s.attachments.size
            if (room <= 0) s else s.copy(attachments = s.attachments + uris.take(room))
        }
    }

    fun removeAttachment(uri: Uri) {
        // List `minus` removes only the first matching URI.
        _state.update { it.copy(attachments = it.attachments - uri) }
    }

    fun send() {
        val s = _state.value
        val text = s.draft.trim()
        // Whitespace-only text with no attachments sends nothing.
        if (text.isEmpty() && s.attachments.isEmpty()) return
        if (s.sending) return
        // With no org selected the draft is left intact and nothing happens.
        val orgId = orgRepository.selectedOrgId.value ?: return
        val atts = s.attachments
        // The composer is cleared before the request, so the user can type again while it is in
        // flight. `sending` blocks a second send until this one finishes.
        _state.update { it.copy(sending = true, draft = "", attachments = emptyList(), error = null) }
        viewModelScope.launch {
            try {
                when (val result = source.send(orgId, our, contact, text, atts)) {
                    is SendResult.Sent -> {
                        // Adopt the thread id created by the first send on a fresh conversation.
                        if (_threadId.value == null && result.threadId != null) _threadId.value = result.threadId
                        _state.update { it.copy(sending = false) }
                    }
                    is SendResult.Failed -> _state.update {
                        // A null message still sets a non-null error, so the UI knows the send
                        // failed.
                        it.copy(sending = false, error = result.message ?: "")
                    }
                    // Clears the sending flag without reporting an error.
                    SendResult.Missing -> _state.update { it.copy(sending = false) }
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                _state.update { it.copy(sending = false, error = e.message ?: "") }
            }
        }
    }

    /** Retries a failed outbound event. */
    fun retry(localId: String) {
        viewModelScope.launch {
            try {
                val result = source.retry(localId)
                // Only failures change state here; the `sending` flag is untouched.
                if (result is SendResult.Failed) _state.update { it.copy(error = result.message ?: "") }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                _state.update { it.copy(error = e.message ?: "") }
            }
        }
    }

    /** Marks this conversation read; failures are ignored. */
    fun markRead() {
        val orgId = orgRepository.selectedOrgId.value ?: return
        viewModelScope.launch {
            try {
                // The thread id may still be null for a conversation not yet created.
                source.markRead(orgId, our, contact, _threadId.value)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
            }
        }
    }

    /**
     * Inbound event ids already handled by `onNewestEvent`; the set only grows.
     */
    private val readNewestIds = LinkedHashSet<String>()

    /**
     * Marks the conversation read when the newest event is inbound; each inbound event id
     * is acted on at most once.
     */
    fun onNewestEvent(id: String, inbound: Boolean) {
        // `add` returns false for an id seen before, so repeated emissions of the same newest
        // event do not mark read again.
        if (!inbound || !readNewestIds.add(id)) return
        markRead()
    }

    /** Flips the conversation between open and closed with an optimistic status swap. */
    fun toggleStatus() {
        // Without a thread id, such as before the first send, the status cannot change.
        val threadId = _threadId.value ?: return
        val prior = _state.value.status
        // Any status other than closed, including open, flips to closed.
        val next = if (prior == THREAD_STATUS_CLOSED) THREAD_STATUS_OPEN else THREAD_STATUS_CLOSED
        _state.update { it.copy(status = next, error = null) }
        viewModelScope.launch {
            try {
                source.setStatus(threadId, next)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // Restores the status captured before the optimistic swap.
                _state.update { it.copy(status = prior, error = e.message ?: "") }
            }
        }
    }

    /** Fetches the conversation's internal notes. */
    fun loadNotes() {
        val id = _threadId.value ?: return
        // Piggyback on the notes open to populate @mention suggestions.
        loadMentionCandidates()
        _state.update { it.copy(notesLoading = true, error = null) }
        viewModelScope.launch {
            try {
                val notes = source.notes(id)
                _state.update { it.copy(notesLoading = false, notes = notes) }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                _state.update { it.copy(notesLoading = false, error = e.message ?: "") }
            }
        }
    }

    fun addNote(body: String, mentionIds: List<String> = emptyList()) {
        val id = _threadId.value ?: return
        val text = body.trim()
        if (text.isEmpty()) return
        viewModelScope.launch {
            try {
                val note = source.addNote(id, text, mentionIds)
                // The created note is appended to the end of the current list.
                _state.update { it.copy(notes = it.notes + note) }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                _state.update { it.copy(error = e.message ?: "") }
            }
        }
    }

    fun toggleRecording(ref: RecordingRef) {
        viewModelScope.launch {
            try {
                player.toggle(ref)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // A failed toggle is ignored and leaves state unchanged.
            }
        }
    }

    fun seekRecording(ms: Int) = player.seekTo(ms)

    fun stopRecording() = player.stop()

    fun dismissError() = _state.update { it.copy(error = null) }

    /** Loads the org's staff once, for @mention autocomplete; a failure just leaves it empty. */
    private fun loadMentionCandidates() {
        if (membersLoaded) return
        // Set before launching, so a second call during the fetch is skipped. A failed fetch is
        // not retried.
        membersLoaded = true
        viewModelScope.launch {
            try {
                _mentionCandidates.value = source.members()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                _mentionCandidates.value = emptyList()
            }
        }
    }

    /**
     * Stops playback so audio does not outlive the screen.
     */
    override fun onCleared() {
        player.stop()
        super.onCleared()
    }
}
