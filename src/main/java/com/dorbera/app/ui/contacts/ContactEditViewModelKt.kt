/*
 * Holds shared helpers for editing contacts: message and label constants, choosing which phone to
 * show, normalizing typed numbers toward a plus-prefixed digit form, and turning a failure into
 * display text.
 */
package com.dorbera.app.ui.contacts

import com.dorbera.app.data.api.Contact
import com.dorbera.app.data.api.ContactPhone

internal const val HTTP_CONFLICT: Int = 409

internal const val CONFLICT_ERROR: String = "That number already belongs to another contact"

internal const val INVALID_PHONE_ERROR: String = "Enter a valid phone number"

internal const val DEFAULT_LABEL: String = "mobile"

private const val US_COUNTRY_DIGITS: Int = 11

private const val US_LOCAL_DIGITS: Int = 10

private const val MIN_INTERNATIONAL_DIGITS: Int = 8

private const val MAX_INTERNATIONAL_DIGITS: Int = 15

/**
 * Prefers the first phone flagged primary, falls back to the first phone, and returns null when
 * the contact has no phones.
 */
internal fun primaryPhone(contact: Contact): ContactPhone? =
    contact.phones.firstOrNull { it.isPrimary } ?: contact.phones.firstOrNull()

/**
 * Normalizes a US phone number toward E.164 (`+1XXXXXXXXXX`).
 *
 * Accepts 10 local digits, 11 digits with a leading `1`, or a `+` prefix followed by 8 to 15
 * digits (non-digit characters are dropped). Anything else yields `null`.
 */
public fun normalizeUsPhone(raw: String): String? {
    val trimmed = raw.trim()
    if (trimmed.isEmpty()) return null
    if (trimmed.startsWith("+")) {
        val digits = trimmed.drop(1).filter { it.isDigit() }
        // With a leading plus sign only the digit count is checked, so "+44 (20) 7946 0000" keeps
        // its 12 digits as "+442079460000".
        return if (digits.length in MIN_INTERNATIONAL_DIGITS..MAX_INTERNATIONAL_DIGITS) {
            "+$digits"
        } else {
            null
        }
    }
    val digits = trimmed.filter { it.isDigit() }
    return when {
        digits.length == US_LOCAL_DIGITS -> "+1$digits"
        // An 11-digit number must start with 1, so "1 555 010 2000" becomes "+15550102000".
        digits.length == US_COUNTRY_DIGITS && digits.startsWith("1") -> "+$digits"
        else -> null
    }
}

internal fun messageOf(failure: Throwable): String = failure.message ?: failure.toString()
