package com.dorbera.app.ui.nav

import kotlinx.serialization.Serializable

/**
 * A serializable singleton with no properties, usable as a type-safe route.
 */
@Serializable data object KeypadTab
