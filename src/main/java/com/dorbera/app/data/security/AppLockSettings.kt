/*
 * Declares the lock-enabled setting as an observable flow with a suspending setter, plus a
 * preferences DataStore and boolean key to persist it.
 */
package com.dorbera.app.data.security

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import kotlinx.coroutines.flow.Flow

interface AppLockSettings {
    /**
     * AppLockManager blocks on its first value when constructed, then keeps collecting it.
     */
    val enabled: Flow<Boolean>
    suspend fun setEnabled(enabled: Boolean)
}

internal val Context.appLockDataStore: DataStore<Preferences> by preferencesDataStore(name = "app_lock")

internal val APP_LOCK_ENABLED = booleanPreferencesKey("app_lock_enabled")
