package com.dorbera.app.ui.home

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

/** One tab destination of the home screen. */
internal data class HomeTab(
    val route: Any?,
    @StringRes val labelRes: Int,
    val icon: ImageVector,
)
