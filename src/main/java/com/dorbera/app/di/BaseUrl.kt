package com.dorbera.app.di

import javax.inject.Qualifier

/**
 * The API base URL, qualified so it cannot be colliding with another `String`
 * binding in the Hilt graph.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class BaseUrl
