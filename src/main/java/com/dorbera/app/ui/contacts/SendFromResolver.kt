package com.dorbera.app.ui.contacts

import com.dorbera.app.data.api.Inbox

private const val VIEWER_ROLE = "viewer"

/** Number of the selected inbox if it can send, else of the first inbox the user may send from. */
fun sendFromNumber(inboxes: List<Inbox>, selectedInboxId: String?): String? {
    // The selected inbox only wins if the user's role there isn't viewer.
    val pick = inboxes.firstOrNull { it.id == selectedInboxId && it.myRole != VIEWER_ROLE }
        ?: inboxes.firstOrNull { it.myRole != VIEWER_ROLE }
    // Null when no inbox allows sending, including an empty list.
    return pick?.e164
}
