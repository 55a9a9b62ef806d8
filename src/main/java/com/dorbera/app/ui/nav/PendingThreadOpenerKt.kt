@file:JvmName("PendingThreadOpenerKt")

package com.dorbera.app.ui.nav

import com.dorbera.app.push.NotificationExtras
import com.dorbera.app.push.PushTarget

/**
 * Builds a [PushTarget] from push-tap extras. Returns null unless the extras name both numbers of a
 * thread or ask to open the inbox.
 */
fun pushTargetFromExtras(get: (String) -> String?, getBoolean: (String) -> Boolean): PushTarget? {
    // Blank values are treated like missing keys.
    val ours = get(NotificationExtras.OUR)?.takeUnless { it.isBlank() }
    val contact = get(NotificationExtras.CONTACT)?.takeUnless { it.isBlank() }
    val openInbox = getBoolean(NotificationExtras.OPEN_INBOX)
    // Example: contact set, ours blank, open_inbox false gives null; with open_inbox true, a
    // target with null numbers is returned.
    if ((ours == null || contact == null) && !openInbox) return null
    return PushTarget(
        orgId = get(NotificationExtras.ORG)?.takeUnless { it.isBlank() },
        ourE164 = ours,
        contactE164 = contact,
        threadId = get(NotificationExtras.THREAD)?.takeUnless { it.isBlank() },
    )
}
