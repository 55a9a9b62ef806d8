/*
 * Serializable singleton with no fields that can act as a type-safe navigation route.
 */
package com.dorbera.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data object LinkScan
