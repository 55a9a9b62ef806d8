@file:JvmName("PushTargetKt")

package com.dorbera.app.push

/** Stable notification id per conversation so a newer push for the same thread replaces the old one. */
fun notificationId(target: PushTarget): Int = with(target) {
    when {
        // The url is checked first because support chat targets carry no pair.
        url != null -> url.hashCode() // one live-chat notification per chat
        // The "|" keeps pairs like ("1","23") and ("12","3") apart.
        hasPair -> "$ourE164|$contactE164".hashCode()
        else -> (threadId ?: "dorbera").hashCode()
    }
}
