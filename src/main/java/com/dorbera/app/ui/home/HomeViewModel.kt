package com.dorbera.app.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.api.Inbox
import com.dorbera.app.data.org.OrgRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

private const val NO_WORKSPACE_MESSAGE = "No workspace on this account"

private const val DEFAULT_ERROR_MESSAGE = "Couldn't load your workspace"

private const val RENAME_ERROR_MESSAGE = "Couldn't rename the line"

private const val ADMIN_ROLE = "admin"

/** Label for the unscoped entry, shown when there are two or more inboxes. */
private const val ALL_INBOXES_NAME = "All inboxes"

private const val SUBSCRIPTION_TIMEOUT_MILLIS = 5_000L

/**
 * The picker's entries for the inbox list. The "All inboxes" row is only added
 * with two or more lines.
 */
fun inboxOptions(inboxes: List<Inbox>): List<InboxOption> {
    val lines = inboxes.map { inbox ->
        InboxOption(
            id = inbox.id,
            name = inbox.name,
            e164 = inbox.e164,
            canRename = inbox.myRole == ADMIN_ROLE,
        )
    }
    // The unscoped row goes first, with an empty number and no rename. For example, 1 inbox gives
    // 1 option and 3 inboxes give 4.
    return if (inboxes.size >= 2) {
        listOf(InboxOption(id = null, name = ALL_INBOXES_NAME, e164 = "")) + lines
    } else {
        lines
    }
}

/**
 * Backs the Home tab: loads the org, then the inbox list, and assembles the
 * workspace and inbox catalog into [uiState].
 */
class HomeViewModel @Inject constructor(
    private val orgRepository: OrgRepository,
    private val inboxSource: InboxSource,
) : ViewModel() {

    // Step completion for the current attempt. They reset on retry so the
    // uiState combine drops back to Loading, then flip as each step lands.
    private val loaded = MutableStateFlow(false)
    private val error = MutableStateFlow<String?>(null)

    val uiState: StateFlow<HomeUiState> = combine(
        loaded,
        error,
        orgRepository.selectedOrgId,
        inboxSource.inboxes(),
        inboxSource.selectedInbox(),
    ) { isLoaded, err, orgId, inboxes, selected ->
        when {
            // Error is checked first, so a failed attempt shows the error even though loaded is
            // still false.
            err != null -> HomeUiState.Error(err)
            !isLoaded -> HomeUiState.Loading
            // Only reached once loading has finished, so a null org here means the account has
            // none.
            orgId == null -> HomeUiState.Error(NO_WORKSPACE_MESSAGE)
            else -> HomeUiState.Ready(
                orgId = orgId,
                inboxes = inboxOptions(inboxes),
                selectedInboxId = selected.takeIf { it != null && inboxes.any { inbox -> inbox.id == it } },
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(SUBSCRIPTION_TIMEOUT_MILLIS),
        initialValue = HomeUiState.Loading,
    )

    init {
        load()
    }

    fun retry() = load()

    fun selectInbox(id: String?) {
        viewModelScope.launch { inboxSource.select(id) }
    }

    /**
     * Rename a line. [onDone] receives null on success, or an error message on
     * failure.
     */
    fun renameInbox(id: String, name: String, onDone: (error: String?) -> Unit) {
        viewModelScope.launch {
            val error = try {
                inboxSource.rename(id, name)
                null
            } catch (e: CancellationException) {
                // Rethrown so that clearing the scope cancels the coroutine instead of reporting
                // an error.
                throw e
            } catch (e: Throwable) {
                e.message ?: RENAME_ERROR_MESSAGE
            }
            // Not reached if the coroutine is cancelled, so onDone may never fire.
            onDone(error)
        }
    }

    private fun load() {
        viewModelScope.launch {
            // Both flags reset, so a retry shows Loading again rather than the previous error.
            error.value = null
            loaded.value = false
            try {
                // Org first: a failure here surfaces as an error.
                orgRepository.loadMe()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                error.value = e.message ?: DEFAULT_ERROR_MESSAGE
                // Leaves loaded false and skips the inbox refresh; the error state stays until the
                // next retry.
                return@launch
            }

            // The inbox list is secondary: a failure here doesn't block the workspace.
            try {
                inboxSource.refresh()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Throwable) {
                // Ignored; the workspace still counts as loaded.
            }
            // Set even if the refresh failed, so Ready may show an empty or previous inbox list.
            loaded.value = true
        }
    }
}
