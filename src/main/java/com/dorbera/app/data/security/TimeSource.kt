package com.dorbera.app.data.security

/** Source of the current time; can be replaced with a fake in tests. */
fun interface TimeSource {
    /**
     * This interface fixes no unit or epoch; implementations must agree on one.
     */
    fun now(): Long
}
