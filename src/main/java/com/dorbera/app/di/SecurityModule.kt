/*
 * Provides the security dependencies as singletons: SessionManager's own state flow rather than a
 * new flow, the lock-settings implementation, a monotonic clock and a long-lived coroutine scope.
 */
package com.dorbera.app.di

import android.os.SystemClock
import com.dorbera.app.data.auth.SessionManager
import com.dorbera.app.data.auth.SessionState
import com.dorbera.app.data.security.AppLockSettings
import com.dorbera.app.data.security.DefaultAppLockSettings
import com.dorbera.app.data.security.TimeSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow

/**
 * The security slice's seams: the shared [SessionState] flow, the
 * [AppLockSettings], the monotonic [TimeSource], and an application-lifetime
 * [CoroutineScope].
 */
@InstallIn(SingletonComponent::class)
@Module
object SecurityModule {

    /** The one shared session signal — never a copy. */
    @Provides
    @Singleton
    fun provideSessionState(sessionManager: SessionManager): StateFlow<SessionState> =
        sessionManager.state

    @Provides
    @Singleton
    fun provideAppLockSettings(impl: DefaultAppLockSettings): AppLockSettings = impl

    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, and does not jump when
     * the wall clock changes, so intervals measured with it stay consistent.
     */
    @Provides
    @Singleton
    fun provideTimeSource(): TimeSource = TimeSource { SystemClock.elapsedRealtime() }

    /**
     * SupervisorJob stops one failed child from cancelling its siblings or the scope, and
     * Dispatchers.Default keeps the work off the main thread.
     */
    @Provides
    @Singleton
    @ApplicationScope
    fun provideApplicationScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
