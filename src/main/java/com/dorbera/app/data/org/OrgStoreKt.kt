@file:JvmName("OrgStoreKt")

package com.dorbera.app.data.org

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/** DataStore file holding the org-related preferences. */
internal val Context.orgDataStore: DataStore<Preferences> by preferencesDataStore(name = "org_prefs")

/**
 * Key for the selected org id; clearing the selection removes this entry, so an absent key means
 * no org.
 */
internal val ORG_ID_KEY = stringPreferencesKey("selected_org_id")

/** One DataStore entry per org for the selected inbox. */
internal fun inboxKey(orgId: String?) = stringPreferencesKey("selected_inbox_$orgId")
