/*
 * Hilt module that builds the release-manifest Retrofit service from the app's shared Retrofit
 * instance, installed in the singleton component.
 */
package com.dorbera.app.di

import com.dorbera.app.update.UpdateManifestApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

// Provides the Retrofit service for the in-app release-manifest fetch.
@InstallIn(SingletonComponent::class)
@Module
object UpdateModule {

    @Provides
    @Singleton
    fun provideUpdateManifestApi(retrofit: Retrofit): UpdateManifestApi =
        retrofit.create(UpdateManifestApi::class.java)
}
