package com.dorbera.app.update

/** Where the self-updater stands: checked, found a newer build, downloading it, or ready to install it. */
sealed interface UpdateState {
    /** Nothing checked yet. */
    data object Idle : UpdateState

    /** The manifest names no newer build than this one. */
    data object UpToDate : UpdateState

    /** A newer build is on offer. */
    data class Available(val manifest: UpdateManifest) : UpdateState

    /** The APK is being fetched; [progress] runs from 0 to 1. */
    data class Downloading(val progress: Float) : UpdateState

    /** The APK is on disk and can be handed to the package installer. */
    data object ReadyToInstall : UpdateState

    /** The check, download or install failed; [message] may be blank. */
    data class Failed(val message: String) : UpdateState
}
