package com.dorbera.app.ui.calls

/** The two lists of the Calls tab. */
enum class CallsTab { RECENT, VOICEMAIL }
