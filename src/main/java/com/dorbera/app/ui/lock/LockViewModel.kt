package com.dorbera.app.ui.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbera.app.data.auth.AuthRepository
import com.dorbera.app.data.security.AppLockManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Drives the app lock gate.
 */
@HiltViewModel
class LockViewModel @Inject constructor(
    private val appLockManager: AppLockManager,
    private val repository: AuthRepository,
) : ViewModel() {
    /**
     * Delegates straight to AppLockManager; this view model holds no lock state, so the same call
     * works after configuration changes.
     */
    fun unlock() = appLockManager.unlock()

    /** Signs out through [AuthRepository.logout] in the view model's scope. */
    fun signOut() {
        viewModelScope.launch { repository.logout() }
    }
}
