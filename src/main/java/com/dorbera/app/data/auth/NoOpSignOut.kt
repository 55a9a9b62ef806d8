package com.dorbera.app.data.auth

import javax.inject.Inject
import javax.inject.Singleton

/** Default [OnSignOut] that does nothing. */
@Singleton
class NoOpSignOut @Inject constructor() : OnSignOut {
    /**
     * Does nothing; signOutLocal still clears the tokens and emits LoggedOut.
     */
    override fun onSignOut() = Unit
}
