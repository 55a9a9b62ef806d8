package com.dorbera.app.ui.support

/**
 * One message in the visitor chat thread. [author] is the label shown with
 * the message.
 */
data class SupportMessage(
    val id: String,
    /** True for a message sent by the visitor. */
    val mine: Boolean,
    val text: String,
    val at: String,
    val author: String,
)
