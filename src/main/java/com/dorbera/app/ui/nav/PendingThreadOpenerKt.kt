@file:JvmName("PendingThreadOpenerKt")

package com.dorbera.app.ui.nav

import com.dorbera.app.push.PushTarget

/**
 * Builds a [PushTarget] from push-tap extras. Returns null unless the extras name both numbers of a
 * thread or ask to open the inbox.
 */
fun pushTargetFromExtras(get: (String) -> String?, getBoolean: (String) -> Boolean): PushTarget? {
    // Blank values are treated like missing keys.
    val ours = get("dorbera.our")?.takeUnless { it.isBlank() }
    val contact = get("dorbera.contact")?.takeUnless { it.isBlank() }
    val openInbox = getBoolean("dorbera.open_inbox")
    // Example: contact set, ours blank, open_inbox false gives null; with open_inbox true, a
    // target with null numbers is returned.
    if ((ours == null || contact == null) && !openInbox) return null
    return PushTarget(
        orgId = get("dorbera.org")?.takeUnless { it.isBlank() },
        ourE164 = ours,
        contactE164 = contact,
        threadId = get("dorbera.thread")?.takeUnless { it.isBlank() },
    )
}
