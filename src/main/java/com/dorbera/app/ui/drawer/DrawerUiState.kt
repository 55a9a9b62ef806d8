package com.dorbera.app.ui.drawer

/** UI state shown in the drawer. */
data class DrawerUiState(
    val name: String = "",
    val email: String = "",
    val orgName: String = "",
    val isAdmin: Boolean = false,
    val away: Boolean = false,
    val awayUntil: String? = null,
    val busy: Boolean = false,
    val error: String? = null
)
