/*
 * Makes every request for LiveKitCallSession resolve to DefaultLiveKitCallSession, so callers
 * depend only on the interface while Hilt builds the concrete class.
 */
package com.dorbera.app.di

import com.dorbera.app.call.DefaultLiveKitCallSession
import com.dorbera.app.call.LiveKitCallSession
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Binds the [DefaultLiveKitCallSession] production implementation to the
 * [LiveKitCallSession] seam.
 */
@InstallIn(SingletonComponent::class)
@Module
abstract class CallBindings {

    /**
     * Scoped singleton, so every injection site shares one call session object.
     */
    @Binds
    @Singleton
    abstract fun bindLiveKitCallSession(impl: DefaultLiveKitCallSession): LiveKitCallSession
}
