package com.dorbera.app.push

/**
 * The seam for incoming-call pushes: the call ring and its cancellation are handed here.
 */
interface IncomingCallHandler {

    /** An incoming-call push arrived. */
    fun onIncomingCall(data: Map<String, String>)

    /** An incoming-call cancel push arrived. */
    fun onCallCancel(data: Map<String, String>)
}
