/*
 * Declares the Room database over five entity tables at schema version 1, with no schema file
 * exported; Room generates the implementation behind each DAO accessor.
 */
package com.dorbera.app.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/** Room database holding the app's offline data. */
@Database(
    entities = [
        ConversationEntity::class,
        MessageEntity::class,
        ContactEntity::class,
        InboxEntity::class,
        RemoteKeyEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * Registering the converters here lets every entity and DAO in this database use their list
 * conversions.
 */
@TypeConverters(DorberaConverters::class)
abstract class DorberaDatabase : RoomDatabase() {
    abstract fun conversationDao(): ConversationDao
    abstract fun messageDao(): MessageDao
    abstract fun contactDao(): ContactDao
    abstract fun inboxDao(): InboxDao
    abstract fun remoteKeyDao(): RemoteKeyDao
}
