package com.dorbera.app.ui.thread

import com.dorbera.app.push.ActiveThreadTracker
import com.dorbera.app.push.MessageNotifier
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt entry point for the app-scoped singletons the thread screen needs: the
 * active-thread tracker and the message notifier.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ThreadScreenEntryPoint {
    /**
     * These are lookups from the singleton component, for callers Hilt cannot inject through a
     * constructor.
     */
    fun activeThreadTracker(): ActiveThreadTracker
    fun messageNotifier(): MessageNotifier
}
