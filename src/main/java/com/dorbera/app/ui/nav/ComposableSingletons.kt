package com.dorbera.app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dorbera.app.ui.auth.LinkScanScreen

// Content of the link-scan destination in the nav host.
internal object ComposableSingletons {
    // Not DorberaNavHostKt: the Compose compiler makes that class for DorberaNavHost.kt's own capture-free lambdas.
    object DorberaNavHost {
        /**
         * One shared lambda instance; it ignores the NavBackStackEntry and always shows
         * LinkScanScreen.
         */
        val lambda253341316: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            LinkScanScreen()
        }
    }
}
