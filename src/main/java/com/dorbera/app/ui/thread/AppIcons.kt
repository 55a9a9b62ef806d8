/*
 * Gives the thread screen's top bar its three icons as getters over Material icons. The two
 * AutoMirrored ones flip horizontally in right-to-left layouts.
 */
package com.dorbera.app.ui.thread

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.StickyNote2
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.ui.graphics.vector.ImageVector

/** The Material icons the thread screen's top bar uses. */
internal object AppIcons {
    val ArrowBack: ImageVector get() = Icons.AutoMirrored.Filled.ArrowBack
    val StickyNote: ImageVector get() = Icons.AutoMirrored.Outlined.StickyNote2
    val MoreVert: ImageVector get() = Icons.Filled.MoreVert
}
