package com.dorbera.app.data.auth

/** Side effects tied to a sign-out. */
fun interface OnSignOut {
    /**
     * Called synchronously after the token store is cleared and LoggedOut is emitted.
     */
    fun onSignOut()
}
