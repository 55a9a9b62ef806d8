package com.dorbera.app.di

import com.dorbera.app.ui.thread.PlaybackController
import com.dorbera.app.ui.thread.RecordingPlayer
import com.dorbera.app.ui.thread.RepositoryThreadSource
import com.dorbera.app.ui.thread.ThreadExtrasApi
import com.dorbera.app.ui.thread.ThreadSource
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/** Binds the thread screen's data seam to the repository-backed [RepositoryThreadSource] and
 *  the playback seam to [RecordingPlayer]. Provides the [ThreadExtrasApi] Retrofit service. */
@InstallIn(SingletonComponent::class)
@Module
abstract class ThreadModule {

    /**
     * The thread screen asks for ThreadSource, so this decides which class serves its data;
     * RepositoryThreadSource must be injectable.
     */
    @Binds abstract fun bindThreadSource(impl: RepositoryThreadSource): ThreadSource

    /**
     * Every PlaybackController injection point gets RecordingPlayer through this binding.
     */
    @Binds abstract fun bindPlaybackController(impl: RecordingPlayer): PlaybackController

    companion object {
        /**
         * Singleton, so one service proxy is built from the shared Retrofit and reused.
         */
        @Provides @Singleton
        fun provideThreadExtrasApi(retrofit: Retrofit): ThreadExtrasApi =
            retrofit.create(ThreadExtrasApi::class.java)
    }
}
