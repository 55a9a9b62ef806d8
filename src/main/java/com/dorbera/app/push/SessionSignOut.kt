package com.dorbera.app.push

/**
 * Narrow port for signing the current session out remotely, without depending
 * on the whole auth repository.
 */
fun interface SessionSignOut {
    /**
     * Callers need only this one call to end the session remotely.
     */
    fun signOutRemote()
}
