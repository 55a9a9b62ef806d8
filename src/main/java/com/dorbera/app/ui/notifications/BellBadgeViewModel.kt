package com.dorbera.app.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.ui.contacts.BellSource
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The unread count on Home's bell icon. Home calls [refresh] each time it resumes, so the badge
 * catches up after the bell screen marks notifications read.
 */
class BellBadgeViewModel @Inject constructor(
    private val bellSource: BellSource,
) : ViewModel() {

    private val _unread = MutableStateFlow(0)
    val unread: StateFlow<Int> = _unread.asStateFlow()

    fun refresh() {
        viewModelScope.launch {
            try {
                _unread.value = bellSource.page().unreadCount
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // Keeps the last known count.
            }
        }
    }
}
