package com.dorbera.app.di

import com.dorbera.app.call.CallApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Network wiring for the LiveKit call flow: the `CallApi` created via
 * `Retrofit.create(CallApi::class.java)`.
 */
@InstallIn(SingletonComponent::class)
@Module
object CallModule {

    /**
     * Built from the shared Retrofit, so call requests carry the main client's auth and org
     * headers.
     */
    @Provides
    @Singleton
    fun provideCallApi(retrofit: Retrofit): CallApi = retrofit.create(CallApi::class.java)
}
