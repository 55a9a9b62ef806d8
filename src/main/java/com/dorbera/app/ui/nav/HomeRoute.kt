package com.dorbera.app.ui.nav

import kotlinx.serialization.Serializable

/** Marker route — type-safe via kotlinx.serialization. */
@Serializable data object HomeRoute
