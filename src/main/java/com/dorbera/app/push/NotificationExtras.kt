package com.dorbera.app.push

/** Intent-extra keys that carry a tap/reply target from the posted notification
 *  to the activity and [ReplyReceiver]. Shared so the notifier and the receiver
 *  agree on the names. */
object NotificationExtras {
    /**
     * Pending intents already posted carry these keys; renaming them breaks taps and replies on
     * notifications still showing.
     */
    const val OPEN_INBOX = "dorbera.open_inbox"
    const val ORG = "dorbera.org"
    const val OUR = "dorbera.our"
    const val CONTACT = "dorbera.contact"
    const val THREAD = "dorbera.thread"
}
