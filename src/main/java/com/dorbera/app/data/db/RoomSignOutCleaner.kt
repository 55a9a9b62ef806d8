/*
 * Clears all cached Room rows on sign-out by implementing OnSignOut and running clearAllTables in
 * the injected scope on Dispatchers.IO.
 */
package com.dorbera.app.data.db

import com.dorbera.app.data.auth.OnSignOut
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Wipes the Room cache on sign-out.
 */
@Singleton
class RoomSignOutCleaner @Inject constructor(
    private val database: DorberaDatabase,
    private val scope: CoroutineScope,
) : OnSignOut {
    override fun onSignOut() {
        // This returns before the clearing finishes, so the tables may still hold rows right after
        // onSignOut.
        scope.launch(Dispatchers.IO) { database.clearAllTables() }
    }
}
