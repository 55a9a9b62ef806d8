package com.dorbera.app.billing

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.dorbera.app.testing.AppTest

/** Taps [node] once scrolled into view (a tap while the scroll still runs would only stop it). */
fun AppTest.tap(node: SemanticsNodeInteraction) {
    node.performScrollTo()
    compose.mainClock.advanceTimeBy(1_000)
    node.performClick()
}

/** Opens Home's drawer and taps [item]. */
fun AppTest.openFromDrawer(item: String) {
    compose.onNode(hasContentDescription("Open menu")).performClick()
    tap(compose.onNode(hasText(item) and hasClickAction()))
}
