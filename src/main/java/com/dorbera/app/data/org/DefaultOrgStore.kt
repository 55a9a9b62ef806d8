package com.dorbera.app.data.org

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * DataStore-backed [OrgStore] and [InboxSelectionStore]: the per-org selected
 * inbox lives alongside the selected org in the same `org_prefs` DataStore.
 *
 * [selectedOrgId] is a hot [StateFlow]: a background collector keeps it in
 * sync with the persisted value from construction, so callers can read the
 * current org id synchronously.
 */
@Singleton
class DefaultOrgStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
) : OrgStore, InboxSelectionStore {

    /**
     * Null until the collector's first emission, so a synchronous read right after construction
     * can miss a persisted org.
     */
    private val selected = MutableStateFlow<String?>(null)
    override val selectedOrgId: StateFlow<String?> = selected.asStateFlow()

    init {
        // Runs for the scope's lifetime; a read IOException counts as empty prefs and clears the
        // selection, while other errors are rethrown.
        scope.launch {
            context.orgDataStore.data
                .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
                .collect { selected.value = it[ORG_ID_KEY] }
        }
    }

    override suspend fun select(orgId: String?) {
        context.orgDataStore.edit { prefs ->
            if (orgId == null) prefs.remove(ORG_ID_KEY) else prefs[ORG_ID_KEY] = orgId
        }
        // Set directly so callers see the new id without waiting for the collector to observe the
        // edit.
        selected.value = orgId
    }

    override fun selectedInbox(orgId: String): Flow<String?> =
        context.orgDataStore.data
            .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
            .map { it[inboxKey(orgId)] }

    override suspend fun selectInbox(orgId: String?, inboxId: String?) {
        // A null orgId maps to one shared entry whose key ends in the text "null".
        context.orgDataStore.edit { prefs ->
            val key = inboxKey(orgId)
            if (inboxId == null) prefs.remove(key) else prefs[key] = inboxId
        }
    }
}
