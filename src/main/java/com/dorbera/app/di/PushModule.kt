package com.dorbera.app.di

import com.dorbera.app.BuildConfig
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
     * Unscoped; the version name with the same version code that NetworkModule provides.
     */
    @Provides
    @Named("appVersionName")
    fun provideAppVersionName(): String = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
}
