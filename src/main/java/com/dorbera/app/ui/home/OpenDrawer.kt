/*
 * Opens the drawer, suspending until it is open or the animation is cancelled.
 */
package com.dorbera.app.ui.home

import androidx.compose.material3.DrawerState

internal suspend fun DrawerState.openDrawer() = open()
