@file:JvmName("BillingRepositoryKt")

package com.dorbera.app.data.billing

import kotlin.text.Regex

/** Minimum top-up: $5.00. */
const val MIN_TOP_UP_MICROS: Long = 5_000_000L

/** Maximum top-up: $5,000.00. */
const val MAX_TOP_UP_MICROS: Long = 5_000_000_000L

/** Top-up preset: $25.00. */
const val TOP_UP_PRESET_25_MICROS: Long = 25_000_000L

/** Top-up preset: $50.00. */
const val TOP_UP_PRESET_50_MICROS: Long = 50_000_000L

/** Top-up preset: $100.00. */
const val TOP_UP_PRESET_100_MICROS: Long = 100_000_000L

/** The fixed buttons offered before the custom-amount option. */
val TOP_UP_PRESETS: List<Long> = listOf(TOP_UP_PRESET_25_MICROS, TOP_UP_PRESET_50_MICROS, TOP_UP_PRESET_100_MICROS)

/** Micro-dollars per US cent. */
const val MICROS_PER_CENT = 10_000L

private const val CENTS_PER_DOLLAR = 100L

/** Formats exact integer micro-dollars as a dollar string rounded to the nearest cent, e.g. "$4.50". */
fun formatMicros(micros: Long): String {
    // Absolute value, saturating at Long.MAX_VALUE for Long.MIN_VALUE, which
    // has no two's-complement positive counterpart.
    val magnitude = if (micros < 0) -micros else micros
    val magnitudeSafe = if (magnitude < 0) Long.MAX_VALUE else magnitude
    // Round to the nearest cent: (m + 5_000) / 10_000.
    val cents = (magnitudeSafe + MICROS_PER_CENT / 2) / MICROS_PER_CENT
    val dollars = cents / CENTS_PER_DOLLAR
    val remainder = cents % CENTS_PER_DOLLAR
    // The minus sign appears only when the rounded cents are nonzero, so -4_999 micros prints
    // "$0.00" rather than "-$0.00".
    val sign = if (micros < 0 && cents > 0) "-" else ""
    val dollarsText = groupDigits(dollars)
    val centsText = remainder.toString().padStart(2, '0')
    // The sign goes before the dollar sign. Example: 1_234_567_890 micros gives 123_457 cents, so
    // 1234 dollars and 57 cents, printed as "$1,234.57".
    return "$sign\$$dollarsText.$centsText"
}

/**
 * Parses a user-typed dollar amount ("5", "5.5", "$5.50") into integer
 * micro-dollars, or null if it isn't a valid dollar amount or overflows.
 */
fun parseDollarsToMicros(text: String): Long? {
    // Strips surrounding whitespace and a single leading "$", so " $ 5 " is accepted.
    val trimmed = text.trim().removePrefix("$").trim()
    // Rejects ".5", "5.", "-5", "1,000" and "5.555".
    if (!DOLLAR_AMOUNT.matches(trimmed)) return null
    val parts = trimmed.split('.')
    // Returns null for digit runs too long to fit in a Long.
    val whole = parts[0].toLongOrNull() ?: return null
    val fraction = if (parts.size > 1) {
        // Padding makes "5" mean 50 cents, so "5.5" gives 550 cents, which is 5_500_000 micros.
        parts[1].padEnd(2, '0').toLongOrNull() ?: return null
    } else {
        0L
    }
    // Round-trip through cents to produce a clean multiple of MICROS_PER_CENT.
    return try {
        val cents = Math.addExact(Math.multiplyExact(whole, CENTS_PER_DOLLAR), fraction)
        Math.multiplyExact(cents, MICROS_PER_CENT)
    } catch (_: ArithmeticException) {
        null
    }
}

/** True when [micros] is a valid top-up amount (preset or custom, within bounds). */
fun isValidTopUp(micros: Long): Boolean =
    micros in TOP_UP_PRESETS || micros in MIN_TOP_UP_MICROS..MAX_TOP_UP_MICROS

/** Inserts comma thousands separators into a non-negative digit string. */
private fun groupDigits(value: Long): String {
    val digits = value.toString()
    val out = StringBuilder(digits.length + digits.length / 3)
    digits.forEachIndexed { i, c ->
        if (i > 0 && (digits.length - i) % 3 == 0) out.append(',')
        out.append(c)
    }
    return out.toString()
}

private val DOLLAR_AMOUNT = Regex("^\\d+(\\.\\d{1,2})?$")
