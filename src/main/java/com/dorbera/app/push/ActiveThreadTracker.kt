package com.dorbera.app.push

import javax.inject.Inject
import javax.inject.Singleton

/** A cheap in-process registry queried to suppress a notification for the single
 *  thread currently on screen. One slot suffices because one screen is ever visible. */
@Singleton
class ActiveThreadTracker @Inject constructor() {

    /**
     * Volatile because enter and leave run from UI code while push handling reads from another
     * thread.
     */
    @Volatile
    var active: Pair<String, String>? = null   // our number -> contact number

    fun enter(our: String, contact: String) {
        active = our to contact
    }

    /** Clear only if this thread is still the registered one (a fresher screen
     *  may have registered before the old one's dispose). */
    fun leave(our: String, contact: String) {
        // Compares the whole pair: with screen B registered, A's late leave finds no match and B
        // stays active.
        if (active == our to contact) active = null
    }

    fun isActive(our: String?, contact: String?): Boolean {
        // A push without both numbers can never match a thread, so it is never suppressed.
        if (our == null || contact == null) return false
        return active == our to contact
    }
}
