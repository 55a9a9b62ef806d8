package com.dorbera.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorbera.app.ui.nav.DorberaNavHost
import com.dorbera.app.update.UpdateHost

/**
 * The root content MainActivity shows: the self-update banner on top (invisible while there is
 * nothing to report) and the session-driven navigation below it.
 */
@Composable
fun DorberaApp() {
    Column(modifier = Modifier.fillMaxSize()) {
        UpdateHost(modifier = Modifier.statusBarsPadding())
        DorberaNavHost(modifier = Modifier.weight(1f))
    }
}
