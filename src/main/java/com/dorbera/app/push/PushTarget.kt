package com.dorbera.app.push

/**
 * What a notification tap should do: open one specific conversation (orgId+ourE164+contactE164),
 * a thread, or a deep-link URL.
 */
data class PushTarget(
    val orgId: String?,
    val ourE164: String?,
    val contactE164: String?,
    val threadId: String?,
    /**
     * Deep-link URL, set on support_chat pushes. Null for message pushes, which use the pair fields.
     */
    val url: String? = null,
) {
    /** True when the push carries enough to open a conversation directly. */
    val hasPair: Boolean
        get() = !ourE164.isNullOrBlank() && !contactE164.isNullOrBlank()
}
