package com.dorbera.app.ui.common

import com.dorbera.app.data.db.isoToEpochMillis
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private const val SECONDS_PER_MINUTE = 60L
private const val SECONDS_PER_HOUR = 3_600L
private const val SECONDS_PER_DAY = 86_400L
private const val DAYS_PER_WEEK = 7L
private const val US_DIGITS = 10

/**
 * A short age label for an ISO timestamp seen at [now]: "now", "5m", "3h", "2d", then the date
 * ("Mar 5", or "Mar 5, 2023" in another year). Blank or unparseable input gives "".
 */
fun relativeTime(iso: String, now: Instant): String {
    val millis = isoToEpochMillis(iso)
    if (millis == 0L) return ""
    val then = Instant.ofEpochMilli(millis)
    // A time slightly in the future (clock skew) still reads as "now".
    val seconds = (now.epochSecond - then.epochSecond).coerceAtLeast(0)
    return when {
        seconds < SECONDS_PER_MINUTE -> "now"
        seconds < SECONDS_PER_HOUR -> "${seconds / SECONDS_PER_MINUTE}m"
        seconds < SECONDS_PER_DAY -> "${seconds / SECONDS_PER_HOUR}h"
        seconds < SECONDS_PER_DAY * DAYS_PER_WEEK -> "${seconds / SECONDS_PER_DAY}d"
        else -> {
            val zone = ZoneId.systemDefault()
            val date = then.atZone(zone)
            val pattern = if (date.year == now.atZone(zone).year) "MMM d" else "MMM d, yyyy"
            DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).format(date)
        }
    }
}

/**
 * The display form of an E.164 number: a US number `+15551234567` reads `(555) 123-4567`; any
 * other number is returned unchanged.
 */
fun formatPhone(e164: String): String {
    if (!e164.startsWith("+1")) return e164
    val digits = e164.drop(2)
    if (digits.length != US_DIGITS || !digits.all { it.isDigit() }) return e164
    return "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}"
}
