package com.dorbera.app.ui.support

/**
 * These are the only values SupportChatUiState.status documents; keep the two in step when adding
 * or renaming a state.
 */
const val SUPPORT_STATUS_WAITING = "waiting"
const val SUPPORT_STATUS_ACTIVE = "active"
const val SUPPORT_STATUS_CLOSED = "closed"
/**
 * 409 is the standard HTTP Conflict status code.
 */
private const val HTTP_CONFLICT = 409

private const val PAGE = "android"
private const val SEND_FAILED = "Message not sent. Try again."
private const val ROLE_VISITOR = "visitor"
private const val ROLE_AGENT = "agent"

private const val POLL_INTERVAL_MS = 4000L

const val AUTHOR_ASSISTANT = "Dorbera Assistant"
private const val AUTHOR_TEAM = "Dorbera team"
private const val AUTHOR_YOU = "You"
const val SUPPORT_AUTHOR_SYSTEM = "Dorbera"

private const val SYSTEM_ASSISTANT = "The Dorbera Assistant answers first. Ask for a person any time and our team will take over."
private const val SYSTEM_CONNECTING = "Connecting you to the team\u2026"
private const val SYSTEM_ENDED = "This chat has ended. Send a message to start a new one."
private const val SYSTEM_OFFLINE = "We're offline right now. We'll reply by email, usually within one business day."
