@file:JvmName("DorberaDatabaseKt")

package com.dorbera.app.data.db

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * Parses ISO 8601 timestamps into epoch millis. The strict ISO-instant form is tried first,
 * then the `OffsetDateTime` and `LocalDateTime` (read as UTC) forms. Returns 0 for
 * null/blank/unparseable input.
 */
@Suppress("ReturnCount")
internal fun isoToEpochMillis(value: String?): Long {
    // 0 means missing or unparseable, so it can't be told apart from a real epoch-zero time.
    val trimmed = value?.takeIf { it.isNotBlank() } ?: return 0L
    val instant: Instant = INSTANT_PARSERS.firstNotNullOfOrNull { parse ->
        runCatching { parse(trimmed) }.getOrNull()
    } ?: return 0L
    return instant.toEpochMilli()
}

/**
 * The first parser that doesn't throw wins, so stricter forms go first. A string with no zone only
 * matches the last parser and is read as UTC, not device time.
 */
private val INSTANT_PARSERS: List<(String) -> Instant> = listOf(
    { Instant.parse(it) },
    { OffsetDateTime.parse(it).toInstant() },
    { LocalDateTime.parse(it).toInstant(ZoneOffset.UTC) },
)
