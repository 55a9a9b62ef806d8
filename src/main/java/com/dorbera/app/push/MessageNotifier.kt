package com.dorbera.app.push

/** Posts the local notification for a decoded [PushTarget]. */
interface MessageNotifier {

    /** Post the [kind] notification (title/body from the push). */
    fun show(kind: String, title: String, body: String, target: PushTarget)

    /** Cancel the notification for this target. */
    fun cancel(target: PushTarget)
}
