package com.dorbera.app.di

import javax.inject.Qualifier

/**
 * The canonical link host, qualified so it cannot collide with another `String`
 * binding. Derived once from the API base URL ([NetworkModule.provideLinkHost]).
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class LinkHost
