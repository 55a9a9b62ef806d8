/*
 * Zero-argument callback object that forwards each invocation to HomeViewModel.retry.
 */
package com.dorbera.app.ui.home

internal class HomeRetry(private val receiver: HomeViewModel) : () -> Unit {
    override fun invoke() {
        receiver.retry()
    }
}
