package com.dorbera.app.ui.auth

/** Navigation events emitted by the login screen's actions. */
sealed interface LoginNavigation {
    /** Password login issued a second-factor challenge. */
    data class TwoFactor(val pendingToken: String, val methods: List<String>) : LoginNavigation
}
