package com.dorbera.app.ui.drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.auth.AuthRepository
import com.dorbera.app.data.org.OrgRepository
import java.time.Instant
import java.time.ZonedDateTime
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the drawer: loads the profile supplied by [ProfileSource], the org name + admin flag,
 * and manages the DND preference.
 */
class DrawerViewModel @Inject constructor(
    private val api: DrawerApi,
    private val orgRepository: OrgRepository,
    private val profileSource: ProfileSource,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(DrawerUiState())
    val state: StateFlow<DrawerUiState> = _state.asStateFlow()

    // Call-forward target from the loaded call prefs; replayed on every DND write so the write
    // doesn't reset forwarding.
    private var forwardTo: String? = null
    // True once the call prefs have loaded. DND writes are blocked until then because each write
    // carries [forwardTo]; without the real value the saved target would be overwritten.
    private var prefsLoaded = false
    // The DND write in flight. A newer write cancels it, so a late response to the older write
    // can't overwrite the newer choice.
    private var dndWrite: Job? = null

    init {
        // Separate coroutines so a slow or failed org load doesn't hold up the prefs load.
        profileSource.current()?.let { (name, email) ->
            _state.update { it.copy(name = name, email = email) }
        }
        viewModelScope.launch { loadOrg() }
        viewModelScope.launch { loadPrefs() }
    }

    /** Re-sync DND from the server. */
    fun refresh() {
        viewModelScope.launch { loadPrefs() }
    }

    // ---- DND ----

    /** Back to "available": DND off. */
    fun setAvailable() = applyDnd(away = false, until = null)

    /**
     * Quick durations: away for [minutes] from now, or indefinitely (`until = null`) when
     * [minutes] is null.
     */
    fun setAway(minutes: Int?) {
        // Int times the Long constant gives Long seconds: 90 minutes → 5400. Instant.toString()
        // gives an ISO-8601 UTC string.
        val until = minutes?.let { Instant.now().plusSeconds(it * SECONDS_PER_MINUTE).toString() }
        applyDnd(away = true, until = until)
    }

    fun setAwayUntilMorning() {
        val until = nextEightAm(ZonedDateTime.now()).toString()
        applyDnd(away = true, until = until)
    }

    fun signOut() {
        viewModelScope.launch { authRepository.logout() }
    }

    // ---- internals ----

    /** Write DND optimistically, reconciling from the server's response; reverts + notifies on failure. */
    private fun applyDnd(away: Boolean, until: String?) {
        dndWrite?.cancel()
        dndWrite = viewModelScope.launch {
            // Load on demand so a tap made before the first load finished, or after it failed, can
            // still write.
            if (!prefsLoaded) loadPrefs()
            if (!prefsLoaded) { // prefs still unknown; fail closed rather than risk clobbering (retry).
                _state.update { it.copy(busy = false, error = LOAD_ERROR) }
                return@launch
            }
            // Snapshot for revert, which restores only away and awayUntil from it.
            val previous = _state.value
            _state.update { it.copy(away = away, awayUntil = until, busy = true, error = null) }
            try {
                val response = api.setDnd(DndUpdate(away, until, forwardTo = forwardTo))
                val confirmed = response.body()
                if (response.isSuccessful && confirmed != null) {
                    // Keep the confirmed target so the next DND write replays it.
                    forwardTo = confirmed.forwardTo
                    _state.update {
                        // Show what the server confirmed, which may differ from what was
                        // requested.
                        it.copy(away = confirmed.dnd, awayUntil = confirmed.dndUntil, busy = false, error = null)
                    }
                } else {
                    revert(previous)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                revert(previous)
            }
        }
    }

    private fun revert(previous: DrawerUiState) {
        _state.update {
            // Only the DND fields roll back; org and profile fields set meanwhile are kept.
            it.copy(away = previous.away, awayUntil = previous.awayUntil, busy = false, error = SAVE_ERROR)
        }
    }

    private suspend fun loadOrg() {
        val memberships = try {
            orgRepository.loadMe().memberships
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // A failed load leaves the org name and admin flag unchanged, with no error shown.
            null
        } ?: return
        val activeId = orgRepository.selectedOrgId.value
        val active = memberships.firstOrNull { it.orgId == activeId } ?: return
        // Case-insensitive via Locale.ROOT; a null role never matches, so the user is not admin.
        val isAdmin = active.roleName?.lowercase(Locale.ROOT) in ADMIN_ROLES
        _state.update { it.copy(orgName = active.orgName, isAdmin = isAdmin) }
    }

    private suspend fun loadPrefs() {
        try {
            val response = api.callPrefs()
            val prefs = response.body()
            if (response.isSuccessful && prefs != null) {
                forwardTo = prefs.forwardTo
                // Set only on success and never cleared, so later failed refreshes don't block DND
                // writes.
                prefsLoaded = true
                _state.update { it.copy(away = prefs.dnd, awayUntil = prefs.dndUntil, error = null) }
                return
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Surface below so the user knows the control reflects an unknown state.
        }
        // Only the error changes; the last known away values stay shown.
        _state.update { it.copy(error = LOAD_ERROR) }
    }
}
