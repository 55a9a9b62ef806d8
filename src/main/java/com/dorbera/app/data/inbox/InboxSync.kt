package com.dorbera.app.data.inbox

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dorbera.app.data.org.OrgStore
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Keeps the conversation list fresh from two signals: a once-a-minute poll between
 * onStart and onStop, and an immediate refresh whenever the selected org changes.
 * On-demand refresh is also exposed.
 */
@Singleton
class InboxSync @Inject constructor(
    private val repository: InboxRepository,
    private val orgStore: OrgStore,
    private val scope: CoroutineScope,
) : DefaultLifecycleObserver {

    private var job: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        // Cancel any earlier loop so a repeated onStart never leaves two polls running.
        job?.cancel()
        job = scope.launch {
            // Refresh whenever the selected org changes, ignoring nulls.
            launch {
                orgStore.selectedOrgId
                    .filterNotNull()
                    .distinctUntilChanged()
                    .collect { refreshNow() }
            }
            // Steady poll.
            while (true) {
                // The delay comes first, so the poll's first refresh lands one full interval after
                // onStart.
                delay(INTERVAL_MILLIS)
                refreshNow()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        job?.cancel()
        job = null
    }

    /** Fire-and-forget refresh hook for callers that don't want to suspend. */
    fun requestRefresh() {
        // Runs in scope rather than job, so onStop does not cancel a refresh already requested.
        scope.launch { refreshNow() }
    }

    private suspend fun refreshNow() {
        try {
            repository.refresh()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            // Failures are ignored; cancellation still propagates.
        }
    }

    private companion object {
        const val INTERVAL_MILLIS = 60_000L
    }
}
