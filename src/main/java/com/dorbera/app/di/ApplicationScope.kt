package com.dorbera.app.di

import javax.inject.Qualifier

/** The application-lifetime [CoroutineScope]. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
