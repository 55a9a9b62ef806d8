package com.dorbera.app.billing

import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.dorbera.app.testing.AppTest
import org.robolectric.Shadows.shadowOf

/** Taps [node] once scrolled into view (a tap while the scroll still runs would only stop it). */
fun AppTest.tap(node: SemanticsNodeInteraction) {
    node.performScrollTo()
    compose.mainClock.advanceTimeBy(1_000)
    node.performClick()
}

/** The checkout sheet's Continue: the sheet shows above the list, whose own Continue buttons stay in the tree. */
fun AppTest.sheetContinue() = compose.onAllNodes(hasText("Continue") and hasClickAction() and isEnabled()).onLast()

/** The browser the app sent the user to, if any. */
fun nextBrowserUrl(): String? = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
    .nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

/** Waits for the app to send the user to the browser, then gives the address. */
fun AppTest.awaitBrowserUrl(): String? {
    var url: String? = null
    compose.waitUntil(15_000) { compose.waitForIdle(); url = nextBrowserUrl(); url != null }
    return url
}

/** Opens Home's drawer and taps [item]. */
fun AppTest.openFromDrawer(item: String) {
    compose.onNode(hasContentDescription("Open menu")).performClick()
    tap(compose.onNode(hasText(item) and hasClickAction()))
}
