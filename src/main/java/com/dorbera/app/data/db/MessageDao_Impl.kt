/*
 * Stores, reads and deletes rows of the SQLite `messages` table through Room's connection API and
 * maps them to and from MessageEntity. Each write runs through performSuspending with read-only
 * false and in-transaction true, and each read runs with read-only true. The mediaUrls and
 * attachments lists are kept as text columns, and one shared DorberaConverters instance turns them
 * into text when binding and back into lists when reading. pagingSource hands a
 * LimitOffsetPagingSource an ordered query, and that source runs convertRows for each page with a
 * limit and offset added.
 */
package com.dorbera.app.data.db

import androidx.paging.PagingSource
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dorbera.app.data.thread.OutgoingAttachment

import kotlin.reflect.KClass

/**
 * Implements MessageDao over one RoomDatabase. Its only state is that database, a converter
 * instance and an insert adapter, all fixed at construction, and no method keeps a statement open
 * after it returns.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class MessageDao_Impl(
  `__db`: RoomDatabase,
) : MessageDao {
  /**
   * Every method takes its connection from this database through performSuspending, so each call
   * gets its own connection and, for writes, its own transaction.
   */
  private val __db: RoomDatabase

  /**
   * Used in both directions. The text that mediaUrlsToJson and attachmentsToJson write must be
   * text that jsonToMediaUrls and jsonToAttachments can read back, or rows saved by upsert cannot
   * be loaded by pagingSource or byLocalId.
   */
  private val __dorberaConverters: DorberaConverters = DorberaConverters()

  /**
   * Builds the insert statement and binds one MessageEntity into it. Both upsert and upsertAll
   * share it.
   */
  private val __insertAdapterOfMessageEntity: EntityInsertAdapter<MessageEntity>
  init {
    // The constructor parameter has the same name as the property, so `this.` is what selects the
    // property here.
    this.__db = __db
    this.__insertAdapterOfMessageEntity = object : EntityInsertAdapter<MessageEntity>() {
      // With OR REPLACE, a row that clashes on a key or unique constraint is deleted and the new
      // row is written with all 19 columns. Any stored value whose field is null in the new entity
      // is therefore lost. For example, upserting with serverId = null clears a serverId that was
      // saved before.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `messages` (`localId`,`orgId`,`ourE164`,`contactE164`,`threadId`,`serverId`,`direction`,`kind`,`body`,`mediaUrls`,`attachments`,`status`,`localState`,`errorMessage`,`errorCode`,`scheduledFor`,`occurredAt`,`occurredAtMillis`,`rawJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions 1 to 19 follow the column list above, so a column added, dropped or
      // moved in the SQL must be moved here too. Nullable fields are bound as NULL when null.
      // Non-null fields are bound straight away.
      protected override fun bind(statement: SQLiteStatement, entity: MessageEntity) {
        statement.bindText(1, entity.localId)
        statement.bindText(2, entity.orgId)
        statement.bindText(3, entity.ourE164)
        statement.bindText(4, entity.contactE164)
        val _tmpThreadId: String? = entity.threadId
        if (_tmpThreadId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpThreadId)
        }
        val _tmpServerId: String? = entity.serverId
        if (_tmpServerId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpServerId)
        }
        val _tmpDirection: String? = entity.direction
        if (_tmpDirection == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDirection)
        }
        statement.bindText(8, entity.kind)
        val _tmpBody: String? = entity.body
        if (_tmpBody == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpBody)
        }
        // Both lists are always bound as converter text and never as NULL, which is why the read
        // paths call getText on these columns without an isNull check.
        statement.bindText(10, __dorberaConverters.mediaUrlsToJson(entity.mediaUrls))
        statement.bindText(11, __dorberaConverters.attachmentsToJson(entity.attachments))
        val _tmpStatus: String? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpStatus)
        }
        statement.bindText(13, entity.localState)
        val _tmpErrorMessage: String? = entity.errorMessage
        if (_tmpErrorMessage == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpErrorMessage)
        }
        val _tmpErrorCode: String? = entity.errorCode
        if (_tmpErrorCode == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpErrorCode)
        }
        val _tmpScheduledFor: String? = entity.scheduledFor
        if (_tmpScheduledFor == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpScheduledFor)
        }
        statement.bindText(17, entity.occurredAt)
        // Stored as an integer. pagingSource sorts on this column and not on the occurredAt text.
        statement.bindLong(18, entity.occurredAtMillis)
        val _tmpRawJson: String? = entity.rawJson
        if (_tmpRawJson == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpRawJson)
        }
      }
    }
  }

  /**
   * Writes or replaces a single message in its own write transaction.
   */
  public override suspend fun upsert(message: MessageEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfMessageEntity.insert(_connection, message)
  }

  /**
   * Writes every message in the list inside one transaction. If any row throws, the exception
   * leaves the block, and Room does not commit the transaction. An empty list runs a transaction
   * with no inserts.
   */
  public override suspend fun upsertAll(messages: List<MessageEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMessageEntity.insert(_connection, messages)
  }

  /**
   * Returns the messages of one conversation, meaning those matching all of orgId, ourE164 and
   * contactE164, as a pageable source keyed by Int row offsets.
   */
  public override fun pagingSource(
    orgId: String,
    ourE164: String,
    contactE164: String,
  ): PagingSource<Int, MessageEntity> {
    // Newest first by occurredAtMillis. localId ASC breaks ties so that equal timestamps keep the
    // same order on every page load. For example, two rows at 1000 ms with localIds "a" and "b"
    // always come out as "a" then "b", so a row cannot be skipped or repeated across an offset
    // boundary.
    val _rawStmt: RoomRawQuery = RoomRawQuery(
      "SELECT * FROM messages WHERE orgId = ? AND ourE164 = ? AND contactE164 = ? ORDER BY occurredAtMillis DESC, localId ASC"
      ) {
      it.bindText(1, orgId)
      it.bindText(2, ourE164)
      it.bindText(3, contactE164)
    }

    // The "messages" table name tells the paging source which table's changes should invalidate
    // it. After any write above, a new source must be requested to see the change.
    return object : LimitOffsetPagingSource<MessageEntity>(_rawStmt, __db, "messages") {
      /**
       * Runs once per page. limitOffsetQuery is the query above with a limit and offset added.
       * itemCount is not used in the row mapping.
       */
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          List<MessageEntity> = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
        // Copies the three conversation arguments from the original query's binder into this
        // freshly prepared statement. Without this, the placeholders would be unbound.
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          // Columns are found by name, so the column order of SELECT * does not matter.
          // getColumnIndexOrThrow throws if the table lacks a column, before any row is read.
          val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
          val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
          val _columnIndexOfOurE164: Int = getColumnIndexOrThrow(_stmt, "ourE164")
          val _columnIndexOfContactE164: Int = getColumnIndexOrThrow(_stmt, "contactE164")
          val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "threadId")
          val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
          val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
          val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
          val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
          val _columnIndexOfMediaUrls: Int = getColumnIndexOrThrow(_stmt, "mediaUrls")
          val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfLocalState: Int = getColumnIndexOrThrow(_stmt, "localState")
          val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
          val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "errorCode")
          val _columnIndexOfScheduledFor: Int = getColumnIndexOrThrow(_stmt, "scheduledFor")
          val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
          val _columnIndexOfOccurredAtMillis: Int = getColumnIndexOrThrow(_stmt, "occurredAtMillis")
          val _columnIndexOfRawJson: Int = getColumnIndexOrThrow(_stmt, "rawJson")
          val _result: MutableList<MessageEntity> = mutableListOf()
          // Each step moves to the next row of the page. The loop ends when no rows are left, so
          // an empty page yields an empty list.
          while (_stmt.step()) {
            val _item: MessageEntity
            val _tmpLocalId: String
            _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
            val _tmpOrgId: String
            _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
            val _tmpOurE164: String
            _tmpOurE164 = _stmt.getText(_columnIndexOfOurE164)
            val _tmpContactE164: String
            _tmpContactE164 = _stmt.getText(_columnIndexOfContactE164)
            val _tmpThreadId: String?
            if (_stmt.isNull(_columnIndexOfThreadId)) {
              _tmpThreadId = null
            } else {
              _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
            }
            val _tmpServerId: String?
            if (_stmt.isNull(_columnIndexOfServerId)) {
              _tmpServerId = null
            } else {
              _tmpServerId = _stmt.getText(_columnIndexOfServerId)
            }
            val _tmpDirection: String?
            if (_stmt.isNull(_columnIndexOfDirection)) {
              _tmpDirection = null
            } else {
              _tmpDirection = _stmt.getText(_columnIndexOfDirection)
            }
            val _tmpKind: String
            _tmpKind = _stmt.getText(_columnIndexOfKind)
            val _tmpBody: String?
            if (_stmt.isNull(_columnIndexOfBody)) {
              _tmpBody = null
            } else {
              _tmpBody = _stmt.getText(_columnIndexOfBody)
            }
            val _tmpMediaUrls: List<String>
            val _tmp: String
            // The list column is read as text and then parsed by the converter. Any text the
            // converter cannot parse fails the whole page.
            _tmp = _stmt.getText(_columnIndexOfMediaUrls)
            _tmpMediaUrls = __dorberaConverters.jsonToMediaUrls(_tmp)
            val _tmpAttachments: List<OutgoingAttachment>
            val _tmp_1: String
            _tmp_1 = _stmt.getText(_columnIndexOfAttachments)
            _tmpAttachments = __dorberaConverters.jsonToAttachments(_tmp_1)
            val _tmpStatus: String?
            if (_stmt.isNull(_columnIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            }
            val _tmpLocalState: String
            _tmpLocalState = _stmt.getText(_columnIndexOfLocalState)
            val _tmpErrorMessage: String?
            if (_stmt.isNull(_columnIndexOfErrorMessage)) {
              _tmpErrorMessage = null
            } else {
              _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
            }
            val _tmpErrorCode: String?
            if (_stmt.isNull(_columnIndexOfErrorCode)) {
              _tmpErrorCode = null
            } else {
              _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode)
            }
            val _tmpScheduledFor: String?
            if (_stmt.isNull(_columnIndexOfScheduledFor)) {
              _tmpScheduledFor = null
            } else {
              _tmpScheduledFor = _stmt.getText(_columnIndexOfScheduledFor)
            }
            val _tmpOccurredAt: String
            _tmpOccurredAt = _stmt.getText(_columnIndexOfOccurredAt)
            val _tmpOccurredAtMillis: Long
            // The sort key is read back as a Long, matching bindLong in the insert adapter.
            _tmpOccurredAtMillis = _stmt.getLong(_columnIndexOfOccurredAtMillis)
            val _tmpRawJson: String?
            if (_stmt.isNull(_columnIndexOfRawJson)) {
              _tmpRawJson = null
            } else {
              _tmpRawJson = _stmt.getText(_columnIndexOfRawJson)
            }
            // Arguments are positional, so their order must match MessageEntity's constructor
            // parameters. Two neighbouring String fields that were swapped would still compile.
            _item = MessageEntity(_tmpLocalId,_tmpOrgId,_tmpOurE164,_tmpContactE164,_tmpThreadId,_tmpServerId,_tmpDirection,_tmpKind,_tmpBody,_tmpMediaUrls,_tmpAttachments,_tmpStatus,_tmpLocalState,_tmpErrorMessage,_tmpErrorCode,_tmpScheduledFor,_tmpOccurredAt,_tmpOccurredAtMillis,_tmpRawJson)
            _result.add(_item)
          }
          _result
        } finally {
          // Closes the statement even when a column lookup or a converter throws partway through a
          // page.
          _stmt.close()
        }
      }
    }
  }

  /**
   * Looks up one message by localId and returns null when there is no match. It steps only once,
   * so if several rows matched, only the first one returned would be mapped.
   */
  public override suspend fun byLocalId(localId: String): MessageEntity? {
    val _sql: String = "SELECT * FROM messages WHERE localId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, localId)
        // These lookups run before the first step, so a missing column throws even when no row
        // matches.
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
        val _columnIndexOfOurE164: Int = getColumnIndexOrThrow(_stmt, "ourE164")
        val _columnIndexOfContactE164: Int = getColumnIndexOrThrow(_stmt, "contactE164")
        val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "threadId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfMediaUrls: Int = getColumnIndexOrThrow(_stmt, "mediaUrls")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLocalState: Int = getColumnIndexOrThrow(_stmt, "localState")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
        val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "errorCode")
        val _columnIndexOfScheduledFor: Int = getColumnIndexOrThrow(_stmt, "scheduledFor")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfOccurredAtMillis: Int = getColumnIndexOrThrow(_stmt, "occurredAtMillis")
        val _columnIndexOfRawJson: Int = getColumnIndexOrThrow(_stmt, "rawJson")
        val _result: MessageEntity?
        if (_stmt.step()) {
          val _tmpLocalId: String
          _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
          val _tmpOrgId: String
          _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
          val _tmpOurE164: String
          _tmpOurE164 = _stmt.getText(_columnIndexOfOurE164)
          val _tmpContactE164: String
          _tmpContactE164 = _stmt.getText(_columnIndexOfContactE164)
          val _tmpThreadId: String?
          if (_stmt.isNull(_columnIndexOfThreadId)) {
            _tmpThreadId = null
          } else {
            _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
          }
          val _tmpServerId: String?
          if (_stmt.isNull(_columnIndexOfServerId)) {
            _tmpServerId = null
          } else {
            _tmpServerId = _stmt.getText(_columnIndexOfServerId)
          }
          val _tmpDirection: String?
          if (_stmt.isNull(_columnIndexOfDirection)) {
            _tmpDirection = null
          } else {
            _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          }
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpBody: String?
          if (_stmt.isNull(_columnIndexOfBody)) {
            _tmpBody = null
          } else {
            _tmpBody = _stmt.getText(_columnIndexOfBody)
          }
          val _tmpMediaUrls: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfMediaUrls)
          // The same converter parsing as the paging path, so a row that fails to parse here would
          // also fail there.
          _tmpMediaUrls = __dorberaConverters.jsonToMediaUrls(_tmp)
          val _tmpAttachments: List<OutgoingAttachment>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfAttachments)
          _tmpAttachments = __dorberaConverters.jsonToAttachments(_tmp_1)
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpLocalState: String
          _tmpLocalState = _stmt.getText(_columnIndexOfLocalState)
          val _tmpErrorMessage: String?
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
          }
          val _tmpErrorCode: String?
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode)
          }
          val _tmpScheduledFor: String?
          if (_stmt.isNull(_columnIndexOfScheduledFor)) {
            _tmpScheduledFor = null
          } else {
            _tmpScheduledFor = _stmt.getText(_columnIndexOfScheduledFor)
          }
          val _tmpOccurredAt: String
          _tmpOccurredAt = _stmt.getText(_columnIndexOfOccurredAt)
          val _tmpOccurredAtMillis: Long
          _tmpOccurredAtMillis = _stmt.getLong(_columnIndexOfOccurredAtMillis)
          val _tmpRawJson: String?
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _tmpRawJson = null
          } else {
            _tmpRawJson = _stmt.getText(_columnIndexOfRawJson)
          }
          _result = MessageEntity(_tmpLocalId,_tmpOrgId,_tmpOurE164,_tmpContactE164,_tmpThreadId,_tmpServerId,_tmpDirection,_tmpKind,_tmpBody,_tmpMediaUrls,_tmpAttachments,_tmpStatus,_tmpLocalState,_tmpErrorMessage,_tmpErrorCode,_tmpScheduledFor,_tmpOccurredAt,_tmpOccurredAtMillis,_tmpRawJson)
        } else {
          // No matching row, so the caller receives null instead of an exception.
          _result = null
        }
        _result
      } finally {
        // Closes the statement on every path, including the no-row case and any throw during
        // mapping.
        _stmt.close()
      }
    }
  }

  /**
   * Removes the message with this localId. When nothing matches, the statement changes no rows and
   * the call still returns normally.
   */
  public override suspend fun delete(localId: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM messages WHERE localId = ?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, localId)
      // Executes the DELETE. The result of step is ignored, so callers cannot tell from this call
      // whether a row was removed.
      _stmt.step()
    }
  }

  /**
   * Deletes, in one write transaction, every message in the given conversation whose localState
   * equals state. Rows in other conversations with the same state are left alone.
   */
  public override suspend fun deleteByState(
    orgId: String,
    ourE164: String,
    contactE164: String,
    state: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "DELETE FROM messages WHERE orgId = ? AND ourE164 = ? AND contactE164 = ? AND localState = ?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, orgId)
      _stmt.bindText(2, ourE164)
      _stmt.bindText(3, contactE164)
      _stmt.bindText(4, state)
      // Executes the DELETE for all matching rows at once. Zero matches is not an error.
      _stmt.step()
    }
  }

  /**
   * Sets localState and errorMessage together on the message with this localId. errorCode is not
   * touched, so a previous errorCode stays in place.
   */
  public override suspend fun updateState(
    localId: String,
    state: String,
    reason: String?,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE messages SET localState = ?, errorMessage = ? WHERE localId = ?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, state)
      val _tmpReason: String? = reason
      if (_tmpReason == null) {
        // A null reason writes NULL, which clears any errorMessage stored by an earlier call
        // instead of keeping it.
        _stmt.bindNull(2)
      } else {
        _stmt.bindText(2, _tmpReason)
      }
      _stmt.bindText(3, localId)
      // Executes the UPDATE. An unknown localId changes no rows and raises no error.
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Returns an empty list, because the one converter this class uses is created in its own field
     * and not passed in from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
