/*
 * Zero-argument callback object that forwards each invocation to DrawerViewModel.signOut.
 */
package com.dorbera.app.ui.home

import com.dorbera.app.ui.drawer.DrawerViewModel

internal class DrawerSignOut(private val receiver: DrawerViewModel) : () -> Unit {
    override fun invoke() {
        receiver.signOut()
    }
}
