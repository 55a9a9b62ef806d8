package com.dorbera.app.ui.nav

import kotlinx.serialization.Serializable

/** Type-safe route for the settings tab. */
@Serializable data object SettingsTab
