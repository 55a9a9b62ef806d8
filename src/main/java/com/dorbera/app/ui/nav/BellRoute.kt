/*
 * A serializable singleton with no properties, usable as a type-safe route.
 */
package com.dorbera.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable data object BellRoute
