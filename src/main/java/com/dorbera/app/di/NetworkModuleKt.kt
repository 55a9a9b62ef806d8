package com.dorbera.app.di

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** Content type for the JSON converter. */
internal val JSON_MEDIA_TYPE: MediaType = "application/json".toMediaType()

/**
 * Used only when the base URL fails to parse.
 */
internal const val DEFAULT_LINK_HOST = "app.voice-hub.example"
