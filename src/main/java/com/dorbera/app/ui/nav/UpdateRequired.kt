/*
 * Serializable singleton with no fields, so it carries no arguments and always compares equal.
 */
package com.dorbera.app.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data object UpdateRequired
