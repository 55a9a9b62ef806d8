/*
 * Defines the SQLite schema behind DorberaDatabase and hands out its five DAOs. While opening the
 * connection, Room uses the delegate from createOpenDelegate to create the tables on a new file,
 * to check existing tables against the expected column layout, and to start change tracking. The
 * same five table names appear in createAllTables, dropAllTables, the invalidation tracker and
 * clearAllTables. Adding or renaming a table means editing all four lists and adding a matching
 * block in onValidateSchema. Each DAO is built on first access and then reused for the life of
 * this database object.
 */
package com.dorbera.app.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class DorberaDatabase_Impl : DorberaDatabase() {
  /**
   * Each DAO field wraps its implementation in a Kotlin lazy, which is synchronized by default. So
   * concurrent first calls to inboxDao() still produce a single InboxDao_Impl bound to this
   * database, and the other four fields below behave the same way.
   */
  private val _inboxDao: Lazy<InboxDao> = lazy {
    InboxDao_Impl(this)
  }

  private val _conversationDao: Lazy<ConversationDao> = lazy {
    ConversationDao_Impl(this)
  }

  private val _remoteKeyDao: Lazy<RemoteKeyDao> = lazy {
    RemoteKeyDao_Impl(this)
  }

  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  private val _contactDao: Lazy<ContactDao> = lazy {
    ContactDao_Impl(this)
  }

  /**
   * The first constructor argument, 1, is the schema version. The first string is the same value
   * that createAllTables writes into room_master_table, so the two must change together.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "d8f73aa55226d3286ce09f8904038ffc", "399ad05dd9a1e6cbe8e428a094013baf") {
      // IF NOT EXISTS keeps this harmless when a table already exists. Composite primary keys
      // define row identity: an inbox is unique per orgId and id, so the same id under two orgIds
      // gives two separate rows.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `inboxes` (`orgId` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `color` TEXT, `e164` TEXT NOT NULL, `numberId` TEXT NOT NULL, `myRole` TEXT NOT NULL, `departments` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`orgId`, `id`))")
        // A conversation row is unique per orgId, listKey, ourE164 and contactE164. The same pair
        // of numbers can therefore be stored once under each listKey, such as one row in each of
        // two lists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`orgId` TEXT NOT NULL, `listKey` TEXT NOT NULL, `ourE164` TEXT NOT NULL, `contactE164` TEXT NOT NULL, `inboxId` TEXT, `threadId` TEXT, `lastEventAt` TEXT NOT NULL, `lastEventAtMillis` INTEGER NOT NULL, `lastEventType` TEXT NOT NULL, `direction` TEXT, `snippet` TEXT, `unread` INTEGER NOT NULL, `contactId` TEXT, `contactName` TEXT, `status` TEXT NOT NULL, `important` INTEGER NOT NULL, `snoozedUntil` TEXT, `slaDueAt` TEXT, `slaBreached` INTEGER NOT NULL, PRIMARY KEY(`orgId`, `listKey`, `ourE164`, `contactE164`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `remote_keys` (`orgId` TEXT NOT NULL, `listKey` TEXT NOT NULL, `nextCursor` TEXT, PRIMARY KEY(`orgId`, `listKey`))")
        // Messages are keyed by localId alone, so orgId, the phone numbers and serverId take no
        // part in uniqueness. The schema itself does not stop two rows from sharing a serverId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`localId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `ourE164` TEXT NOT NULL, `contactE164` TEXT NOT NULL, `threadId` TEXT, `serverId` TEXT, `direction` TEXT, `kind` TEXT NOT NULL, `body` TEXT, `mediaUrls` TEXT NOT NULL, `attachments` TEXT NOT NULL, `status` TEXT, `localState` TEXT NOT NULL, `errorMessage` TEXT, `errorCode` TEXT, `scheduledFor` TEXT, `occurredAt` TEXT NOT NULL, `occurredAtMillis` INTEGER NOT NULL, `rawJson` TEXT, PRIMARY KEY(`localId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`orgId` TEXT NOT NULL, `id` TEXT NOT NULL, `displayName` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `phones` TEXT NOT NULL, `createdAt` TEXT, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`orgId`, `id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Because the id is fixed, INSERT OR REPLACE overwrites the same single row on each run
        // instead of adding another.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd8f73aa55226d3286ce09f8904038ffc')")
      }

      // Only the five entity tables are dropped; room_master_table is left in place. Drop order
      // does not matter because none of the tables declares a foreign key.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `inboxes`")
        connection.execSQL("DROP TABLE IF EXISTS `conversations`")
        connection.execSQL("DROP TABLE IF EXISTS `remote_keys`")
        connection.execSQL("DROP TABLE IF EXISTS `messages`")
        connection.execSQL("DROP TABLE IF EXISTS `contacts`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts the tracker on every open, so that writes to the tables named in
      // createInvalidationTracker are recorded from this connection on.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes any FTS sync triggers before migrating. None of the tables here is declared as
      // FTS, so this only acts if such triggers are already present in the file.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in a fixed order and returns at the first mismatch, so the failure
      // message names only one table even when several differ. Each block builds the expected
      // TableInfo and compares it with what read() finds on disk. The comparison covers column
      // types, nullability and primary-key positions, as well as foreign keys and indices.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsInboxes: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The third argument is notNull and mirrors NOT NULL in the CREATE statement. The fourth
        // is the column's 1-based position in the primary key, with 0 meaning the column is not
        // part of it. Here orgId=1 and id=2 mirror PRIMARY KEY(`orgId`, `id`).
        _columnsInboxes.put("orgId", TableInfo.Column("orgId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInboxes.put("id", TableInfo.Column("id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInboxes.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // color is the only nullable inboxes column, matching the missing NOT NULL in its CREATE
        // statement.
        _columnsInboxes.put("color", TableInfo.Column("color", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInboxes.put("e164", TableInfo.Column("e164", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInboxes.put("numberId", TableInfo.Column("numberId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInboxes.put("myRole", TableInfo.Column("myRole", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInboxes.put("departments", TableInfo.Column("departments", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInboxes.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the table on disk must have no foreign keys and no indices. Adding an
        // index to the schema without listing it here would make validation fail.
        val _foreignKeysInboxes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInboxes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInboxes: TableInfo = TableInfo("inboxes", _columnsInboxes, _foreignKeysInboxes,
            _indicesInboxes)
        val _existingInboxes: TableInfo = read(connection, "inboxes")
        // On a mismatch, the result carries both the expected and the found layout in its message,
        // so the differing column can be read directly.
        if (!_infoInboxes.equals(_existingInboxes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |inboxes(com.dorbera.app.data.db.InboxEntity).
              | Expected:
              |${_infoInboxes}
              | Found:
              |${_existingInboxes}
              """.trimMargin())
        }
        val _columnsConversations: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Positions 1 to 4 follow the order of PRIMARY KEY(`orgId`, `listKey`, `ourE164`,
        // `contactE164`). Reordering that clause changes the positions and must be copied here.
        _columnsConversations.put("orgId", TableInfo.Column("orgId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("listKey", TableInfo.Column("listKey", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("ourE164", TableInfo.Column("ourE164", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("contactE164", TableInfo.Column("contactE164", "TEXT", true, 4,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("inboxId", TableInfo.Column("inboxId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("threadId", TableInfo.Column("threadId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("lastEventAt", TableInfo.Column("lastEventAt", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("lastEventAtMillis", TableInfo.Column("lastEventAtMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("lastEventType", TableInfo.Column("lastEventType", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("direction", TableInfo.Column("direction", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("snippet", TableInfo.Column("snippet", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // unread, important and slaBreached are INTEGER NOT NULL in both places, so a NULL written
        // by other code would fail the insert.
        _columnsConversations.put("unread", TableInfo.Column("unread", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("contactId", TableInfo.Column("contactId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("contactName", TableInfo.Column("contactName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("important", TableInfo.Column("important", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("snoozedUntil", TableInfo.Column("snoozedUntil", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("slaDueAt", TableInfo.Column("slaDueAt", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("slaBreached", TableInfo.Column("slaBreached", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConversations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConversations: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConversations: TableInfo = TableInfo("conversations", _columnsConversations,
            _foreignKeysConversations, _indicesConversations)
        val _existingConversations: TableInfo = read(connection, "conversations")
        if (!_infoConversations.equals(_existingConversations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |conversations(com.dorbera.app.data.db.ConversationEntity).
              | Expected:
              |${_infoConversations}
              | Found:
              |${_existingConversations}
              """.trimMargin())
        }
        // remote_keys has one row per orgId and listKey. nextCursor is nullable, so a row may
        // exist with no cursor stored.
        val _columnsRemoteKeys: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRemoteKeys.put("orgId", TableInfo.Column("orgId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteKeys.put("listKey", TableInfo.Column("listKey", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRemoteKeys.put("nextCursor", TableInfo.Column("nextCursor", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRemoteKeys: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRemoteKeys: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRemoteKeys: TableInfo = TableInfo("remote_keys", _columnsRemoteKeys,
            _foreignKeysRemoteKeys, _indicesRemoteKeys)
        val _existingRemoteKeys: TableInfo = read(connection, "remote_keys")
        if (!_infoRemoteKeys.equals(_existingRemoteKeys)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |remote_keys(com.dorbera.app.data.db.RemoteKeyEntity).
              | Expected:
              |${_infoRemoteKeys}
              | Found:
              |${_existingRemoteKeys}
              """.trimMargin())
        }
        val _columnsMessages: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // localId is the sole key column, at position 1. Unlike the other tables, orgId here has
        // position 0.
        _columnsMessages.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("orgId", TableInfo.Column("orgId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("ourE164", TableInfo.Column("ourE164", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("contactE164", TableInfo.Column("contactE164", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("threadId", TableInfo.Column("threadId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("serverId", TableInfo.Column("serverId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("direction", TableInfo.Column("direction", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("body", TableInfo.Column("body", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("mediaUrls", TableInfo.Column("mediaUrls", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("attachments", TableInfo.Column("attachments", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("status", TableInfo.Column("status", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("localState", TableInfo.Column("localState", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("errorMessage", TableInfo.Column("errorMessage", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("errorCode", TableInfo.Column("errorCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("scheduledFor", TableInfo.Column("scheduledFor", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("occurredAt", TableInfo.Column("occurredAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // occurredAtMillis is stored as INTEGER next to the TEXT occurredAt, and both are
        // required.
        _columnsMessages.put("occurredAtMillis", TableInfo.Column("occurredAtMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("rawJson", TableInfo.Column("rawJson", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages,
            _indicesMessages)
        val _existingMessages: TableInfo = read(connection, "messages")
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |messages(com.dorbera.app.data.db.MessageEntity).
              | Expected:
              |${_infoMessages}
              | Found:
              |${_existingMessages}
              """.trimMargin())
        }
        val _columnsContacts: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // contacts uses the same orgId plus id key layout as inboxes, with positions 1 and 2.
        _columnsContacts.put("orgId", TableInfo.Column("orgId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("id", TableInfo.Column("id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("phones", TableInfo.Column("phones", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("createdAt", TableInfo.Column("createdAt", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("cachedAt", TableInfo.Column("cachedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContacts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesContacts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoContacts: TableInfo = TableInfo("contacts", _columnsContacts,
            _foreignKeysContacts, _indicesContacts)
        val _existingContacts: TableInfo = read(connection, "contacts")
        if (!_infoContacts.equals(_existingContacts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |contacts(com.dorbera.app.data.db.ContactEntity).
              | Expected:
              |${_infoContacts}
              | Found:
              |${_existingContacts}
              """.trimMargin())
        }
        // This is reached only when all five tables match their expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Both maps are empty because no table has FTS shadow tables and no views are declared. The
   * names that follow are the tables whose writes the tracker watches, and they must stay in step
   * with createAllTables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "inboxes", "conversations",
        "remote_keys", "messages", "contacts")
  }

  public override fun clearAllTables() {
    // Deletes the rows in the five tables but keeps the tables themselves. The false argument says
    // there are no foreign keys to account for, which matches the empty foreign-key sets in
    // onValidateSchema.
    super.performClear(false, "inboxes", "conversations", "remote_keys", "messages", "contacts")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation says it needs, so
   * that Room can check that those converters were supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(InboxDao::class, InboxDao_Impl.requiredConverters)
    _typeConvertersMap.put(ConversationDao::class, ConversationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RemoteKeyDao::class, RemoteKeyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MessageDao::class, MessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ContactDao::class, ContactDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, because no automatic migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns an empty list, since this database declares no automatic migrations.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built DAO, so repeated calls give the same instance.
   */
  public override fun inboxDao(): InboxDao = _inboxDao.value

  public override fun conversationDao(): ConversationDao = _conversationDao.value

  public override fun remoteKeyDao(): RemoteKeyDao = _remoteKeyDao.value

  public override fun messageDao(): MessageDao = _messageDao.value

  public override fun contactDao(): ContactDao = _contactDao.value
}
