package com.dorbera.app.ui.calls

import java.io.File

/** A voicemail clip being played from a local file. */
data class PlayingVoicemail(val id: String, val file: File)
