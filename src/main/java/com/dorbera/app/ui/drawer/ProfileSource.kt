package com.dorbera.app.ui.drawer

/**
 * Supplies the signed-in user's display name + email for the drawer header.
 * Returns null when signed out.
 */
fun interface ProfileSource {
    /**
     * The order is name, then email; the drawer destructures the pair that way.
     */
    fun current(): Pair<String, String>?
}
