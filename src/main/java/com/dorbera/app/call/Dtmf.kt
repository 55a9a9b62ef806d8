package com.dorbera.app.call

/**
 * Digits map to their own value ('7' - '0' = 7); star and hash take 10 and 11.
 */
private const val DTMF_STAR = 10
private const val DTMF_HASH = 11

/**
 * RFC 4733 DTMF event numbering for the characters a phone keypad can produce.
 */
fun dtmfCode(digit: Char): Int? = when (digit) {
    in '0'..'9' -> digit - '0'
    '*' -> DTMF_STAR
    '#' -> DTMF_HASH
    else -> null
}
