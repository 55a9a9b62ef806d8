/*
 * Keeps the app-lock on/off flag as one boolean in the appLockDataStore preferences, read as a
 * Flow and written by a suspending edit.
 */
package com.dorbera.app.data.security

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

@Singleton
class DefaultAppLockSettings @Inject constructor(
    @ApplicationContext private val context: Context,
) : AppLockSettings {

    /**
     * A read IOException becomes empty preferences, so the flow emits false instead of failing,
     * and other errors are rethrown; a missing key also reads as false.
     */
    override val enabled: Flow<Boolean> = context.appLockDataStore.data
        .catch { error ->
            if (error is IOException) emit(emptyPreferences()) else throw error
        }
        .map { it[APP_LOCK_ENABLED] ?: false }

    override suspend fun setEnabled(enabled: Boolean) {
        context.appLockDataStore.edit { it[APP_LOCK_ENABLED] = enabled }
    }
}
