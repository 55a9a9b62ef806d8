package com.dorbera.app.ui.calls

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.call.CallCoordinator
import com.dorbera.app.call.CallOut
import com.dorbera.app.call.CallState
import com.dorbera.app.call.VoicemailItem
import com.dorbera.app.data.calls.CALL_PAGE_SIZE
import com.dorbera.app.data.calls.CallHistoryRepository
import com.dorbera.app.data.org.OrgStore
import com.dorbera.app.ui.common.relativeTime
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the calls screen: the paged list of recent calls and the voicemail list.
 */
class CallsViewModel
    @Inject
    constructor(
        private val repository: CallHistoryRepository,
        private val coordinator: CallCoordinator,
        private val orgStore: OrgStore,
        @ApplicationContext private val context: Context,
    ) : ViewModel() {
        private val _state = MutableStateFlow(CallsUiState())
        val state: StateFlow<CallsUiState> = _state.asStateFlow()

        /** Call state from the coordinator, so the screen can open the call once a call back starts. */
        val callState: StateFlow<CallState> = coordinator.state

        /** Offset of the next page of recents to request. */
        private var recentOffset = 0

        /** Call id → call, used to give voicemails their caller's number. */
        private var callCache: Map<String, CallOut> = emptyMap()

        /** Raw voicemail items, rebuilt into rows against [callCache]. */
        private var voicemailItems: List<VoicemailItem> = emptyList()

        init {
            refresh()
        }

        /** Reload the first page of both tabs. */
        fun refresh() {
            viewModelScope.launch {
                _state.update { it.copy(loading = true, error = null) }
                // Recents load before voicemails so the call cache already holds this page's
                // callers when the voicemail rows are built.
                loadRecent(offset = 0, replace = true)
                loadVoicemails()
                // Loading is cleared even if either request failed. The failure is left in the
                // error field.
                _state.update { it.copy(loading = false) }
            }
        }

        /** Fetch the next page of recents. No-op while loading or when exhausted. */
        fun loadMore() {
            val current = _state.value
            // Only the recents tab pages. The loading flag keeps a second page request from
            // starting while one is in flight, and hasMore stops requests once the last page is
            // reached.
            if (current.loading || !current.hasMore || current.tab != CallsTab.RECENT) return
            viewModelScope.launch {
                _state.update { it.copy(loading = true) }
                loadRecent(offset = recentOffset, replace = false)
                _state.update { it.copy(loading = false) }
            }
        }

        fun selectTab(tab: CallsTab) {
            _state.update { it.copy(tab = tab) }
        }

        /** Dial a fresh outbound call to the row's contact from our number. */
        fun callBack(row: RecentRow) {
            // Nothing is dialled while no org is selected.
            val orgId = orgStore.selectedOrgId.value ?: return
            coordinator.dial(orgId = orgId, from = row.our, to = row.contact)
        }

        /** Toggle playback of a voicemail: start (downloading as needed) or stop. */
        fun playVoicemail(row: VoicemailRow) {
            // Tapping the row that is already playing stops it.
            if (_state.value.playing?.id == row.id) {
                stopVoicemail()
                return
            }
            viewModelScope.launch {
                // With no recording id from either source, nothing plays and no error is shown.
                val recordingId = row.recordingId ?: resolveRecordingId(row.callId) ?: return@launch
                repository.downloadRecording(row.callId, recordingId, context.cacheDir)
                    .onSuccess { file ->
                        _state.update { it.copy(playing = PlayingVoicemail(row.id, file)) }
                        // A voicemail is marked read only after its download succeeds.
                        markRead(row)
                    }
                    .onFailure { e -> _state.update { it.copy(error = e.message ?: "$e") } }
            }
        }

        fun stopVoicemail() {
            _state.update { it.copy(playing = null) }
        }

        /** Fetch one page of recents and merge it into the recent list, rebuilding voicemails. */
        private suspend fun loadRecent(
            offset: Int,
            replace: Boolean,
        ) {
            // The next offset advances by the number of calls received. For example, offset 20
            // plus a page of 20 gives 40.
            repository.recent(offset)
                .onSuccess { calls ->
                    recentOffset = offset + calls.size
                    // Merge fresh call data over the cache.
                    callCache = callCache + calls.associateBy { it.id }
                    // One timestamp for the whole page keeps relative times consistent across its
                    // rows.
                    val now = Instant.now()
                    val rows = calls.map { toRecentRow(it, now) }
                    _state.update {
                        it.copy(
                            recent = if (replace) rows else it.recent + rows,
                            error = null,
                            hasMore = hasMorePages(calls.size),
                        )
                    }
                    // New calls may supply the caller number for voicemails already listed.
                    rebuildVoicemails()
                }
                .onFailure { e -> _state.update { it.copy(error = e.message ?: "$e") } }
        }

        private suspend fun loadVoicemails() {
            repository.voicemails()
                .onSuccess { items ->
                    voicemailItems = items
                    rebuildVoicemails()
                }
                .onFailure { e -> _state.update { it.copy(error = e.message ?: "$e") } }
        }

        private fun rebuildVoicemails() {
            val now = Instant.now()
            // A voicemail whose call isn't cached gets a null number.
            val rows = voicemailItems.map { toVoicemailRow(it, callCache[it.callId]?.contactE164, now) }
            _state.update { it.copy(voicemails = rows) }
        }

        /** Recording id for a voicemail whose row didn't carry one: read it off the call. */
        private suspend fun resolveRecordingId(callId: String): String? =
            repository.call(callId).getOrNull()?.recordings?.firstOrNull()?.id

        private fun markRead(row: VoicemailRow) {
            if (!row.unread) return
            viewModelScope.launch {
                // Unread follows the server's returned status. If the call fails, the row stays
                // unread.
                repository.markRead(row.id).onSuccess { updated ->
                    _state.update { state ->
                        state.copy(voicemails = state.voicemails.map { v ->
                            if (v.id != updated.id) v else v.copy(unread = updated.status == STATUS_NEW)
                        })
                    }
                }
            }
        }

    }

/** Shared recent-call presentation. */
internal fun toRecentRow(call: CallOut, now: Instant): RecentRow = RecentRow(
    id = call.id,
    contact = call.contactE164,
    our = call.ourE164,
    direction = call.direction,
    missed = isMissedCall(call),
    whenLabel = relativeTime(call.createdAt, now),
    durationLabel = durationLabel(call.durationSeconds),
)

/**
 * A null caller or transcript becomes empty; only status "new" is unread.
 */
internal fun toVoicemailRow(voicemail: VoicemailItem, caller: String?, now: Instant): VoicemailRow = VoicemailRow(
    id = voicemail.id,
    callId = voicemail.callId,
    recordingId = voicemail.recordingId,
    caller = caller.orEmpty(),
    whenLabel = relativeTime(voicemail.createdAt, now),
    transcript = voicemail.transcript.orEmpty(),
    unread = voicemail.status == STATUS_NEW,
)

/**
 * Only unanswered inbound calls count as missed; outbound calls never do.
 */
internal fun isMissedCall(call: CallOut): Boolean = call.direction == DIRECTION_INBOUND && call.answeredAt == null

/**
 * Null gives an empty label; 3725 seconds gives "1:02:05", 125 gives "2:05".
 */
internal fun durationLabel(seconds: Long?): String {
    if (seconds == null) return ""
    val h = seconds / SECONDS_PER_HOUR
    val m = (seconds % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE
    val s = seconds % SECONDS_PER_MINUTE
    // Locale.US keeps ASCII digits whatever the device locale.
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
}

/** A count of 50 or more means there may be more calls to load. */
internal fun hasMorePages(callCount: Int): Boolean = callCount >= CALL_PAGE_SIZE

internal const val DIRECTION_INBOUND = "inbound"

private const val STATUS_NEW = "new"

private const val SECONDS_PER_HOUR = 3600L

private const val SECONDS_PER_MINUTE = 60L
