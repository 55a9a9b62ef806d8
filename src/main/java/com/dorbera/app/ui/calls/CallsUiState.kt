/*
 * Holds one immutable snapshot of the calls screen, changed only by copying.
 */
package com.dorbera.app.ui.calls

/**
 * The defaults show the recent tab, empty and idle, with no voicemail playing.
 */
data class CallsUiState(
    val tab: CallsTab = CallsTab.RECENT,
    val recent: List<RecentRow> = emptyList(),
    val voicemails: List<VoicemailRow> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = false,
    val playing: PlayingVoicemail? = null,
)
