/*
 * The defaults describe the signed-out case: an empty email and no name.
 */
package com.dorbera.app.ui.settings

data class SettingsUiState(
    val email: String = "",
    val name: String? = null,
)
