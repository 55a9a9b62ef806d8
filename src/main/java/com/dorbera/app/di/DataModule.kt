/*
 * Supplies the data layer through Hilt: one Room database, DAO accessors read from it, Retrofit
 * proxies for messaging, sending and the current user, and interface-to-implementation providers
 * for the org, attachment and outgoing-message stores. The database and APIs are singleton-scoped,
 * so each is built once. The DAO providers are unscoped because each call only asks the already
 * cached database for its DAO. DefaultOrgStore is exposed under two interfaces.
 */
package com.dorbera.app.di

import android.content.Context
import androidx.room.Room
import com.dorbera.app.data.api.MeApi
import com.dorbera.app.data.api.MessagingApi
import com.dorbera.app.data.api.SendApi
import com.dorbera.app.data.db.ContactDao
import com.dorbera.app.data.db.ConversationDao
import com.dorbera.app.data.db.InboxDao
import com.dorbera.app.data.db.MessageDao
import com.dorbera.app.data.db.RemoteKeyDao
import com.dorbera.app.data.db.DorberaDatabase
import com.dorbera.app.data.org.DefaultOrgRepository
import com.dorbera.app.data.org.DefaultOrgStore
import com.dorbera.app.data.org.InboxSelectionStore
import com.dorbera.app.data.org.OrgRepository
import com.dorbera.app.data.org.OrgStore
import com.dorbera.app.data.thread.AttachmentReader
import com.dorbera.app.data.thread.ContentResolverAttachmentReader
import com.dorbera.app.data.thread.OutgoingMessageStore
import com.dorbera.app.data.thread.RoomOutgoingMessageStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Data-layer wiring: the Room database, all DAOs, and the messaging API
 * interfaces, all resolved from the single `Retrofit` graph.
 */
@InstallIn(SingletonComponent::class)
@Module
object DataModule {
    /**
     * No migration or fallback option is set on the builder. The application context keeps the
     * database from holding on to an Activity.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): DorberaDatabase =
        Room.databaseBuilder(context, DorberaDatabase::class.java, DATABASE_NAME).build()

    /**
     * Unscoped: every injection calls inboxDao() on the one singleton database.
     */
    @Provides
    fun provideInboxDao(database: DorberaDatabase): InboxDao = database.inboxDao()

    @Provides
    fun provideConversationDao(database: DorberaDatabase): ConversationDao =
        database.conversationDao()

    @Provides
    fun provideRemoteKeyDao(database: DorberaDatabase): RemoteKeyDao =
        database.remoteKeyDao()

    @Provides
    fun provideMessageDao(database: DorberaDatabase): MessageDao =
        database.messageDao()

    @Provides
    fun provideContactDao(database: DorberaDatabase): ContactDao =
        database.contactDao()

    /**
     * All three APIs come from the same Retrofit, so they share its base URL, converter and HTTP
     * client.
     */
    @Provides
    @Singleton
    fun provideMessagingApi(retrofit: Retrofit): MessagingApi =
        retrofit.create(MessagingApi::class.java)

    @Provides
    @Singleton
    fun provideSendApi(retrofit: Retrofit): SendApi = retrofit.create(SendApi::class.java)

    @Provides
    @Singleton
    fun provideMeApi(retrofit: Retrofit): MeApi = retrofit.create(MeApi::class.java)

    // One `DefaultOrgStore` backs both the `OrgStore` and `InboxSelectionStore` views.
    @Provides
    @Singleton
    fun provideOrgStore(impl: DefaultOrgStore): OrgStore = impl

    @Provides
    @Singleton
    fun provideInboxSelectionStore(impl: DefaultOrgStore): InboxSelectionStore = impl

    @Provides
    @Singleton
    fun provideOrgRepository(impl: DefaultOrgRepository): OrgRepository = impl

    /**
     * Attachment reads go through ContentResolverAttachmentReader, cached once per app.
     */
    @Provides
    @Singleton
    fun provideAttachmentReader(impl: ContentResolverAttachmentReader): AttachmentReader = impl

    /**
     * Outgoing messages are kept through the Room-backed implementation, also cached once.
     */
    @Provides
    @Singleton
    fun provideOutgoingMessageStore(impl: RoomOutgoingMessageStore): OutgoingMessageStore = impl
}
