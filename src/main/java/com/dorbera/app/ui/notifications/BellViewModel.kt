package com.dorbera.app.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.api.NotificationOut
import com.dorbera.app.ui.contacts.BellSource
import java.time.Instant
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val LOAD_ERROR_MESSAGE = "Couldn't load notifications"

private const val MARK_READ_ERROR_MESSAGE = "Couldn't mark notifications read"

/** What the bell screen shows. */
data class BellUiState(
    val loading: Boolean = false,
    val items: List<NotificationOut> = emptyList(),
    val error: String? = null,
)

/**
 * Backs the bell screen: loads the notification feed on creation and on [refresh], and marks
 * notifications read, one on [open] or all on [markAllRead].
 */
class BellViewModel @Inject constructor(
    private val bellSource: BellSource,
) : ViewModel() {

    private val _state = MutableStateFlow(BellUiState())
    val state: StateFlow<BellUiState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            try {
                val page = bellSource.page()
                _state.update { it.copy(loading = false, items = page.items) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The items already shown stay; the screen shows the error only over an empty list.
                _state.update { it.copy(loading = false, error = e.message ?: LOAD_ERROR_MESSAGE) }
            }
        }
    }

    /** Marks the whole feed read on the server, then every shown row. */
    fun markAllRead() {
        viewModelScope.launch {
            try {
                bellSource.markAllRead()
                val now = Instant.now().toString()
                _state.update { s -> s.copy(items = s.items.map { if (it.readAt == null) it.copy(readAt = now) else it }) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(error = e.message ?: MARK_READ_ERROR_MESSAGE) }
            }
        }
    }

    /**
     * Called on every tap of a row: an unread notification is shown read at once and marked read
     * on the server. A failed mark is left for the next refresh to show.
     */
    fun open(notification: NotificationOut) {
        if (notification.readAt != null) return
        val now = Instant.now().toString()
        _state.update { s -> s.copy(items = s.items.map { if (it.id == notification.id) it.copy(readAt = now) else it }) }
        viewModelScope.launch {
            try {
                bellSource.markRead(listOf(notification.id))
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // Ignored: the server keeps it unread and the next load shows that.
            }
        }
    }
}
