package com.dorbera.app.update

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The Activity this context is or wraps, or null when the chain holds none. */
fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
