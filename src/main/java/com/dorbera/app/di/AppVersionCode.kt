package com.dorbera.app.di

import javax.inject.Qualifier

/**
 * The app's integer `versionCode`, qualified so it cannot be colliding with
 * another `Int` binding.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppVersionCode
