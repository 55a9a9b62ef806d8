/*
 * Zero-argument callback object that forwards each invocation to
 * DrawerViewModel.setAwayUntilMorning.
 */
package com.dorbera.app.ui.home

import com.dorbera.app.ui.drawer.DrawerViewModel

internal class DrawerSetAwayUntilMorning(private val receiver: DrawerViewModel) : () -> Unit {
    override fun invoke() {
        receiver.setAwayUntilMorning()
    }
}
