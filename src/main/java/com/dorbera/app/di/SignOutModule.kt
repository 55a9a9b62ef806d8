package com.dorbera.app.di

import com.dorbera.app.data.auth.NoOpSignOut
import com.dorbera.app.data.auth.OnSignOut
import com.dorbera.app.data.db.RoomSignOutCleaner
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import dagger.multibindings.Multibinds

/**
 * The sign-out hook set. `@Multibinds` declares the set so it exists even
 * when nothing binds into it; [NoOpSignOut] and [RoomSignOutCleaner] bind in
 * below.
 */
@InstallIn(SingletonComponent::class)
@Module
abstract class SignOutModule {
    @Multibinds
    abstract fun signOutHooks(): Set<OnSignOut>

    /**
     * With these two bindings the set is never empty here; the Multibinds declaration matters only
     * if both are removed.
     */
    @Binds
    @IntoSet
    abstract fun bindNoOpSignOut(impl: NoOpSignOut): OnSignOut

    @Binds
    @IntoSet
    abstract fun bindRoomSignOutCleaner(impl: RoomSignOutCleaner): OnSignOut
}
