@file:JvmName("PushRouterKt")

package com.dorbera.app.push

import java.net.URLEncoder

/** Message-related kinds that surface as a notification (calls are handled separately). */
internal val MESSAGE_KINDS = setOf(KIND_NEW_INBOUND, KIND_MENTION, KIND_ASSIGNMENT, KIND_MISSED_CALL, KIND_VOICEMAIL, KIND_OVERDUE)

/**
 * Only message kinds reach this. Any other kind gets the new_inbound text.
 */
internal fun defaultBody(kind: String): String =
    when (kind) {
        KIND_NEW_INBOUND -> "New message"
        KIND_MENTION -> "You were mentioned"
        KIND_ASSIGNMENT -> "A conversation was assigned to you"
        KIND_MISSED_CALL -> "Missed call"
        KIND_VOICEMAIL -> "New voicemail"
        KIND_OVERDUE -> "A conversation is overdue"
        else -> "New message"
    }

/**
 * Deep link for a support_chat push: the app origin derived from the API base, the
 * `section=website` route, plus the URL-encoded chat id.
 */
fun supportChatUrl(
    chatId: String,
    apiBase: String = "https://console.example/api/v1/",
): String {
    val origin = apiBase.substringBefore("/api/")
    // Form-style encoding turns the chat id "a b&c" into "a+b%26c".
    return "$origin/ops?section=website&chat=${URLEncoder.encode(chatId, "UTF-8")}"
}

/**
 * The push `kind` values and data keys the server sends.
 */
internal const val KIND_INCOMING_CALL = "incoming_call"
internal const val KIND_CALL_CANCEL = "call_cancel"
internal const val KIND_LOGOUT = "logout"
internal const val KIND_SUPPORT_CHAT = "support_chat"
internal const val KIND_NEW_INBOUND = "new_inbound"
private const val KIND_MENTION = "mention"
private const val KIND_ASSIGNMENT = "assignment"
private const val KIND_MISSED_CALL = "missed_call"
private const val KIND_VOICEMAIL = "voicemail"
private const val KIND_OVERDUE = "overdue"
internal const val KEY_KIND = "kind"
internal const val KEY_ORG_ID = "org_id"
internal const val KEY_OUR_E164 = "our_e164"
internal const val KEY_CONTACT_E164 = "contact_e164"
internal const val KEY_THREAD_ID = "thread_id"
internal const val KEY_CHAT_ID = "chat_id"
internal const val KEY_TITLE = "title"
internal const val KEY_BODY = "body"
internal const val FALLBACK_TITLE = "Dorbera"
