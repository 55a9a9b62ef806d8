/*
 * Drops incoming-call and call-cancel pushes: both methods ignore their data and return Unit.
 */
package com.dorbera.app.push

import javax.inject.Inject

/** No-op binding for [IncomingCallHandler]. */
class NoOpIncomingCallHandler @Inject constructor() : IncomingCallHandler {
    override fun onIncomingCall(data: Map<String, String>) = Unit
    override fun onCallCancel(data: Map<String, String>) = Unit
}
