package com.dorbera.app.di

import com.dorbera.app.data.auth.LogoutReason
import com.dorbera.app.data.auth.SessionManager
import com.dorbera.app.data.auth.SessionState
import com.dorbera.app.push.PushApi
import com.dorbera.app.push.SessionSignOut
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Network + app-surface wiring for the push/call feature:
 *
 *  - [providePushApi]: the single [PushApi].
 *  - [SessionSignOut]: signs out locally through [SessionManager].
 *  - [provideAppVersionName]: the app's version name.
 */
@InstallIn(SingletonComponent::class)
@Module
object PushModule {

    @Provides
    @Singleton
    fun providePushApi(retrofit: Retrofit): PushApi = retrofit.create(PushApi::class.java)

    @Provides
    @Singleton
    fun provideSessionSignOut(sessionManager: SessionManager): SessionSignOut = SessionSignOut {
        // Reads the state once, at invocation. When nobody is logged in, the call does nothing.
        val current = sessionManager.state.value
        if (current is SessionState.LoggedIn) {
            sessionManager.signOutLocal(LogoutReason.REMOTE)
        }
        // Not logged in: nothing to sign out.
    }

    /**
     * Unscoped and built from a literal; keep it in step with the version code 20 that
     * NetworkModule provides.
     */
    @Provides
    @Named("appVersionName")
    fun provideAppVersionName(): String = "1.0.18 (20)"
}
