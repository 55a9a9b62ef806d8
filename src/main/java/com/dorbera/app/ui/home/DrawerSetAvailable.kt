/*
 * Zero-argument callback object that forwards each invocation to DrawerViewModel.setAvailable.
 */
package com.dorbera.app.ui.home

import com.dorbera.app.ui.drawer.DrawerViewModel

internal class DrawerSetAvailable(private val receiver: DrawerViewModel) : () -> Unit {
    override fun invoke() {
        receiver.setAvailable()
    }
}
