/*
 * Callback object that takes a nullable Int and passes it unchanged to DrawerViewModel.setAway.
 */
package com.dorbera.app.ui.home

import com.dorbera.app.ui.drawer.DrawerViewModel

internal class DrawerSetAway(private val receiver: DrawerViewModel) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        receiver.setAway(value)
    }
}
