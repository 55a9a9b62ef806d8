@file:JvmName("DrawerViewModelKt")

package com.dorbera.app.ui.drawer

import java.time.Instant
import java.time.LocalTime
import java.time.ZonedDateTime

/**
 * The UTC instant of the next 8am wall-clock time in [now]'s zone: 8am today if the device is
 * still before 8am, otherwise 8am tomorrow, so "Until morning" always lands in the future (6→8am
 * today; 11pm→8am tomorrow).
 */
internal fun nextEightAm(now: ZonedDateTime): Instant {
    var target = now.toLocalDate().atTime(EIGHT_AM)
    // Exactly 8:00 isn't before 8am, so it rolls to tomorrow and the result stays in the future.
    if (!now.toLocalTime().isBefore(EIGHT_AM)) target = target.plusDays(1)
    // java.time maps an 8am that falls in a DST gap or overlap to a valid instant in the zone.
    return ZonedDateTime.of(target, now.zone).toInstant()
}

internal const val LOAD_ERROR = "Couldn't load your status, try again"
internal const val SAVE_ERROR = "Couldn't update your status, try again"
internal const val SECONDS_PER_MINUTE = 60L

/** Wall-clock hour the "Until morning" option ends DND, in the device zone. */
private val EIGHT_AM: LocalTime = LocalTime.of(8, 0)

/** Org roles granted admin-only drawer entries. */
internal val ADMIN_ROLES = setOf("owner", "admin")
