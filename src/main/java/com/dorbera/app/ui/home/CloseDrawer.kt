/*
 * Closes the drawer, suspending until it is closed or the animation is cancelled.
 */
package com.dorbera.app.ui.home

import androidx.compose.material3.DrawerState

internal suspend fun DrawerState.closeDrawer() = close()
