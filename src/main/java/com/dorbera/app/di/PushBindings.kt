/*
 * Maps the push and call interfaces to their Telecom, Firebase and Android implementations as
 * singletons. It also adds PushSignOutHook as one more member of the OnSignOut set declared in
 * SignOutModule.
 */
package com.dorbera.app.di

import com.dorbera.app.call.TelecomIncomingCallHandler
import com.dorbera.app.data.auth.OnSignOut
import com.dorbera.app.push.AndroidMessageNotifier
import com.dorbera.app.push.FirebasePushTokenSource
import com.dorbera.app.push.IncomingCallHandler
import com.dorbera.app.push.MessageNotifier
import com.dorbera.app.push.PushSignOutHook
import com.dorbera.app.push.PushTokenSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import javax.inject.Singleton

/**
 * Binds the push/call domain seams and contributes the push sign-out hook
 * into the [Set]<[OnSignOut]> ([SignOutModule]).
 */
@InstallIn(SingletonComponent::class)
@Module
abstract class PushBindings {

    /**
     * Singleton, so every incoming-call path shares one handler.
     */
    @Binds
    @Singleton
    abstract fun bindIncomingCallHandler(impl: TelecomIncomingCallHandler): IncomingCallHandler

    @Binds
    @Singleton
    abstract fun bindPushTokenSource(impl: FirebasePushTokenSource): PushTokenSource

    @Binds
    @Singleton
    abstract fun bindMessageNotifier(impl: AndroidMessageNotifier): MessageNotifier

    @Binds
    @IntoSet
    abstract fun bindPushSignOutHook(impl: PushSignOutHook): OnSignOut
}
