package com.dorbera.app.push

import javax.inject.Inject

/**
 * Routes an incoming push's data payload to the right handler: calls go to the call path,
 * message kinds and support chats to a notification, and `logout` signs the device out.
 */
class PushRouter
    @Inject
    constructor(
        private val sessionSignOut: SessionSignOut,
        private val callHandler: IncomingCallHandler,
        private val notifier: MessageNotifier,
        private val activeThread: ActiveThreadTracker,
    ) {
        fun route(
            data: Map<String, String>,
            fallbackTitle: String?,
            fallbackBody: String?,
        ) {
            // A payload with no kind gives null here and falls through to the ignore branch.
            // Support chats are matched on their own because support_chat is not in MESSAGE_KINDS.
            when (data[KEY_KIND]) {
                // A logout push signs out without reading any other field.
                KIND_LOGOUT -> sessionSignOut.signOutRemote()
                KIND_INCOMING_CALL -> callHandler.onIncomingCall(data)
                KIND_CALL_CANCEL -> callHandler.onCallCancel(data)
                in MESSAGE_KINDS -> notify(data[KEY_KIND]!!, data, fallbackTitle, fallbackBody)
                KIND_SUPPORT_CHAT -> notifySupportChat(data, fallbackTitle, fallbackBody)
                else -> {} // unknown or missing kind: ignore safely
            }
        }

        /**
         * support_chat push: carries a chat_id and deep-links to that support chat via its URL.
         * Ignored when the chat_id is missing or blank.
         */
        private fun notifySupportChat(
            data: Map<String, String>,
            fallbackTitle: String?,
            fallbackBody: String?,
        ) {
            // A missing or blank chat_id posts nothing.
            val chatId = data[KEY_CHAT_ID]?.takeIf { it.isNotBlank() } ?: return
            // Only the url is set, so notificationId() keys on the url and repeat pushes for one
            // chat replace each other.
            val target = PushTarget(null, null, null, null, url = supportChatUrl(chatId))
            notifier.show(
                kind = KIND_SUPPORT_CHAT,
                title = data[KEY_TITLE] ?: fallbackTitle ?: "Support chat",
                body = data[KEY_BODY] ?: fallbackBody ?: "A customer is waiting for a reply",
                target = target,
            )
        }

        private fun notify(
            kind: String,
            data: Map<String, String>,
            fallbackTitle: String?,
            fallbackBody: String?,
        ) {
            // Any missing key leaves its field null. Without both numbers the target has no pair.
            val target =
                PushTarget(
                    orgId = data[KEY_ORG_ID],
                    ourE164 = data[KEY_OUR_E164],
                    contactE164 = data[KEY_CONTACT_E164],
                    threadId = data[KEY_THREAD_ID],
                )
            // Don't notify for an inbound while that exact thread is open.
            if (kind == KIND_NEW_INBOUND && activeThread.isActive(target.ourE164, target.contactE164)) return
            // The title comes from the payload first, then the caller's fallback, then the contact
            // number, then the app name.
            notifier.show(
                kind = kind,
                title = data[KEY_TITLE] ?: fallbackTitle ?: target.contactE164 ?: FALLBACK_TITLE,
                body = data[KEY_BODY] ?: fallbackBody ?: defaultBody(kind),
                target = target,
            )
        }
    }
