/*
 * Holds the Room database file name used by provideDatabase.
 */
package com.dorbera.app.di

internal const val DATABASE_NAME = "dorbera.db"
