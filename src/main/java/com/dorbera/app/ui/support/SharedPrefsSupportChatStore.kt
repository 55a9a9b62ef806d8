/*
 * Stores, reads and removes a chat id and token pair per organization in one private
 * SharedPreferences file, behind the SupportChatStore interface. Every call opens the file through
 * prefs(), and save, load and clear all use the same two key helpers.
 */
package com.dorbera.app.ui.support

import android.content.Context
import android.content.SharedPreferences

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Persists the support chat id and token in [SharedPreferences], keyed per organization.
 */
@Singleton
class SharedPrefsSupportChatStore
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
    ) : SupportChatStore {
        override fun save(orgId: String, chatId: String, token: String) {
            // Both values go into a single edit, so they are written together, and apply writes
            // them in the background.
            prefs().edit().putString(idKey(orgId), chatId).putString(tokenKey(orgId), token).apply()
        }

        override fun load(orgId: String): Pair<String, String>? {
            val preferences = prefs()
            // Returns null unless both the id and the token are present.
            val id = preferences.getString(idKey(orgId), null) ?: return null
            val token = preferences.getString(tokenKey(orgId), null) ?: return null
            return id to token
        }

        override fun clear(orgId: String) {
            prefs().edit().remove(idKey(orgId)).remove(tokenKey(orgId)).apply()
        }

        private fun prefs(): SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        // For example, orgId "42" gives "chat_42_id", and tokenKey gives "chat_42_token".
        private fun idKey(orgId: String) = "chat_${orgId}_id"

        private fun tokenKey(orgId: String) = "chat_${orgId}_token"

        private companion object {
            const val PREFS = "support_chat"
        }
    }
