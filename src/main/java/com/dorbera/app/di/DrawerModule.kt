package com.dorbera.app.di

import com.dorbera.app.data.auth.SessionManager
import com.dorbera.app.data.auth.SessionState
import com.dorbera.app.ui.drawer.DrawerApi
import com.dorbera.app.ui.drawer.ProfileSource
import com.dorbera.app.ui.support.SharedPrefsSupportChatStore
import com.dorbera.app.ui.support.SupportChatApi
import com.dorbera.app.ui.support.SupportChatStore
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Binds the data seams the drawer shell needs:
 *
 *  - [provideDrawerApi] wires [DrawerApi] off the shared `Retrofit`.
 *  - [provideSupportChatApi] + [bindSupportChatStore] wire the support-chat
 *    route and its store.
 *  - [provideProfileSource] supplies the name/email pair off the live
 *    [SessionState] for the signed-in user.
 */
@InstallIn(SingletonComponent::class)
@Module
abstract class DrawerModule {
    /**
     * The Provides functions sit in the companion because the module is abstract so it can hold
     * the Binds below.
     */
    companion object {
        @Provides
        @Singleton
        fun provideDrawerApi(retrofit: Retrofit): DrawerApi = retrofit.create(DrawerApi::class.java)

        @Provides
        @Singleton
        fun provideSupportChatApi(retrofit: Retrofit): SupportChatApi =
            retrofit.create(SupportChatApi::class.java)

        @Provides
        @Singleton
        fun provideProfileSource(sessionManager: SessionManager): ProfileSource =
            ProfileSource {
                // Reads the state each time the source is invoked, not at injection, so it follows
                // sign-in and sign-out.
                when (val s = sessionManager.state.value) {
                    is SessionState.LoggedIn -> (s.name ?: "") to s.email
                    else -> null
                }
            }
    }

    @Binds
    abstract fun bindSupportChatStore(impl: SharedPrefsSupportChatStore): SupportChatStore
}
