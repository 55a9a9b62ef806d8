/*
 * Tells Hilt which concrete class satisfies ContactsSource and BellSource; Hilt must be able to
 * provide each implementation itself.
 */
package com.dorbera.app.di

import com.dorbera.app.ui.contacts.BellSource
import com.dorbera.app.ui.contacts.ContactsSource
import com.dorbera.app.ui.contacts.RepositoryBellSource
import com.dorbera.app.ui.contacts.RepositoryContactsSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Binds the two contact-data seams to their repository-backed
 * implementations.
 */
@InstallIn(SingletonComponent::class)
@Module
abstract class ContactsModule {

    /**
     * Unscoped: each injection may get a fresh RepositoryContactsSource unless that class carries
     * its own scope.
     */
    @Binds
    abstract fun bindContactsSource(impl: RepositoryContactsSource): ContactsSource

    /**
     * The same unscoped rule applies to the bell source.
     */
    @Binds
    abstract fun bindBellSource(impl: RepositoryBellSource): BellSource
}
