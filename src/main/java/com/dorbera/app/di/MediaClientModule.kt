package com.dorbera.app.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * The attachment-download HTTP client, named so it is distinct from the
 * shared API [okhttp3.OkHttpClient].
 *
 * It is bare: no `authHeadersInterceptor`, `orgHeaderInterceptor` or
 * `tokenRefresher`. Downloads take a wall-clock `callTimeout` so an attachment
 * cannot hang.
 */
@InstallIn(SingletonComponent::class)
@Module
object MediaClientModule {

    /**
     * The thirty-second cap spans the whole call, from connecting to reading the body, so a slow
     * large download fails instead of continuing.
     */
    @Provides
    @Named("media")
    @Singleton
    fun provideMediaClient(): OkHttpClient =
        OkHttpClient.Builder()
            .callTimeout(30, TimeUnit.SECONDS)
            .build()
}
