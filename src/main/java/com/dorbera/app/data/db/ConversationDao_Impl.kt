package com.dorbera.app.data.db

import androidx.paging.PagingSource
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class ConversationDao_Impl(
  __db: RoomDatabase,
) : ConversationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfConversationEntity: EntityInsertAdapter<ConversationEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfConversationEntity = object : EntityInsertAdapter<ConversationEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `conversations` (`orgId`,`listKey`,`ourE164`,`contactE164`,`inboxId`,`threadId`,`lastEventAt`,`lastEventAtMillis`,`lastEventType`,`direction`,`snippet`,`unread`,`contactId`,`contactName`,`status`,`important`,`snoozedUntil`,`slaDueAt`,`slaBreached`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ConversationEntity) {
        statement.bindText(1, entity.orgId)
        statement.bindText(2, entity.listKey)
        statement.bindText(3, entity.ourE164)
        statement.bindText(4, entity.contactE164)
        val _tmpInboxId: String? = entity.inboxId
        if (_tmpInboxId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpInboxId)
        }
        val _tmpThreadId: String? = entity.threadId
        if (_tmpThreadId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpThreadId)
        }
        statement.bindText(7, entity.lastEventAt)
        statement.bindLong(8, entity.lastEventAtMillis)
        statement.bindText(9, entity.lastEventType)
        val _tmpDirection: String? = entity.direction
        if (_tmpDirection == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpDirection)
        }
        val _tmpSnippet: String? = entity.snippet
        if (_tmpSnippet == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpSnippet)
        }
        val _tmp: Int = if (entity.unread) 1 else 0
        statement.bindLong(12, _tmp.toLong())
        val _tmpContactId: String? = entity.contactId
        if (_tmpContactId == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpContactId)
        }
        val _tmpContactName: String? = entity.contactName
        if (_tmpContactName == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpContactName)
        }
        statement.bindText(15, entity.status)
        val _tmp_1: Int = if (entity.important) 1 else 0
        statement.bindLong(16, _tmp_1.toLong())
        val _tmpSnoozedUntil: String? = entity.snoozedUntil
        if (_tmpSnoozedUntil == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpSnoozedUntil)
        }
        val _tmpSlaDueAt: String? = entity.slaDueAt
        if (_tmpSlaDueAt == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpSlaDueAt)
        }
        val _tmp_2: Int = if (entity.slaBreached) 1 else 0
        statement.bindLong(19, _tmp_2.toLong())
      }
    }
  }

  public override suspend fun upsertAll(conversations: List<ConversationEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfConversationEntity.insert(_connection, conversations)
  }

  public override fun pagingSource(orgId: String, listKey: String): PagingSource<Int,
      ConversationEntity> {
    val _rawStatement: RoomRawQuery =
        RoomRawQuery("SELECT * FROM conversations WHERE orgId = ? AND listKey = ? ORDER BY lastEventAtMillis DESC, contactE164 ASC",
        onBindStatement = {
      val _stmt: SQLiteStatement = it
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, orgId)
      _argIndex = 2
      _stmt.bindText(_argIndex, listKey)
    })
    return object : LimitOffsetPagingSource<ConversationEntity>(_rawStatement, __db,
        "conversations") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          List<ConversationEntity> = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
          val _columnIndexOfListKey: Int = getColumnIndexOrThrow(_stmt, "listKey")
          val _columnIndexOfOurE164: Int = getColumnIndexOrThrow(_stmt, "ourE164")
          val _columnIndexOfContactE164: Int = getColumnIndexOrThrow(_stmt, "contactE164")
          val _columnIndexOfInboxId: Int = getColumnIndexOrThrow(_stmt, "inboxId")
          val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "threadId")
          val _columnIndexOfLastEventAt: Int = getColumnIndexOrThrow(_stmt, "lastEventAt")
          val _columnIndexOfLastEventAtMillis: Int = getColumnIndexOrThrow(_stmt, "lastEventAtMillis")
          val _columnIndexOfLastEventType: Int = getColumnIndexOrThrow(_stmt, "lastEventType")
          val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
          val _columnIndexOfSnippet: Int = getColumnIndexOrThrow(_stmt, "snippet")
          val _columnIndexOfUnread: Int = getColumnIndexOrThrow(_stmt, "unread")
          val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
          val _columnIndexOfContactName: Int = getColumnIndexOrThrow(_stmt, "contactName")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfImportant: Int = getColumnIndexOrThrow(_stmt, "important")
          val _columnIndexOfSnoozedUntil: Int = getColumnIndexOrThrow(_stmt, "snoozedUntil")
          val _columnIndexOfSlaDueAt: Int = getColumnIndexOrThrow(_stmt, "slaDueAt")
          val _columnIndexOfSlaBreached: Int = getColumnIndexOrThrow(_stmt, "slaBreached")
          val _result: MutableList<ConversationEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: ConversationEntity
            val _tmpOrgId: String
            _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
            val _tmpListKey: String
            _tmpListKey = _stmt.getText(_columnIndexOfListKey)
            val _tmpOurE164: String
            _tmpOurE164 = _stmt.getText(_columnIndexOfOurE164)
            val _tmpContactE164: String
            _tmpContactE164 = _stmt.getText(_columnIndexOfContactE164)
            val _tmpInboxId: String?
            if (_stmt.isNull(_columnIndexOfInboxId)) {
              _tmpInboxId = null
            } else {
              _tmpInboxId = _stmt.getText(_columnIndexOfInboxId)
            }
            val _tmpThreadId: String?
            if (_stmt.isNull(_columnIndexOfThreadId)) {
              _tmpThreadId = null
            } else {
              _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
            }
            val _tmpLastEventAt: String
            _tmpLastEventAt = _stmt.getText(_columnIndexOfLastEventAt)
            val _tmpLastEventAtMillis: Long
            _tmpLastEventAtMillis = _stmt.getLong(_columnIndexOfLastEventAtMillis)
            val _tmpLastEventType: String
            _tmpLastEventType = _stmt.getText(_columnIndexOfLastEventType)
            val _tmpDirection: String?
            if (_stmt.isNull(_columnIndexOfDirection)) {
              _tmpDirection = null
            } else {
              _tmpDirection = _stmt.getText(_columnIndexOfDirection)
            }
            val _tmpSnippet: String?
            if (_stmt.isNull(_columnIndexOfSnippet)) {
              _tmpSnippet = null
            } else {
              _tmpSnippet = _stmt.getText(_columnIndexOfSnippet)
            }
            val _tmpUnread: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfUnread).toInt()
            _tmpUnread = _tmp != 0
            val _tmpContactId: String?
            if (_stmt.isNull(_columnIndexOfContactId)) {
              _tmpContactId = null
            } else {
              _tmpContactId = _stmt.getText(_columnIndexOfContactId)
            }
            val _tmpContactName: String?
            if (_stmt.isNull(_columnIndexOfContactName)) {
              _tmpContactName = null
            } else {
              _tmpContactName = _stmt.getText(_columnIndexOfContactName)
            }
            val _tmpStatus: String
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            val _tmpImportant: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfImportant).toInt()
            _tmpImportant = _tmp_1 != 0
            val _tmpSnoozedUntil: String?
            if (_stmt.isNull(_columnIndexOfSnoozedUntil)) {
              _tmpSnoozedUntil = null
            } else {
              _tmpSnoozedUntil = _stmt.getText(_columnIndexOfSnoozedUntil)
            }
            val _tmpSlaDueAt: String?
            if (_stmt.isNull(_columnIndexOfSlaDueAt)) {
              _tmpSlaDueAt = null
            } else {
              _tmpSlaDueAt = _stmt.getText(_columnIndexOfSlaDueAt)
            }
            val _tmpSlaBreached: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(_columnIndexOfSlaBreached).toInt()
            _tmpSlaBreached = _tmp_2 != 0
            _item = ConversationEntity(_tmpOrgId,_tmpListKey,_tmpOurE164,_tmpContactE164,_tmpInboxId,_tmpThreadId,_tmpLastEventAt,_tmpLastEventAtMillis,_tmpLastEventType,_tmpDirection,_tmpSnippet,_tmpUnread,_tmpContactId,_tmpContactName,_tmpStatus,_tmpImportant,_tmpSnoozedUntil,_tmpSlaDueAt,_tmpSlaBreached)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  public override suspend fun list(orgId: String, listKey: String): List<ConversationEntity> {
    val _sql: String =
        "SELECT * FROM conversations WHERE orgId = ? AND listKey = ? ORDER BY lastEventAtMillis DESC, contactE164 ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orgId)
        _argIndex = 2
        _stmt.bindText(_argIndex, listKey)
        val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
        val _columnIndexOfListKey: Int = getColumnIndexOrThrow(_stmt, "listKey")
        val _columnIndexOfOurE164: Int = getColumnIndexOrThrow(_stmt, "ourE164")
        val _columnIndexOfContactE164: Int = getColumnIndexOrThrow(_stmt, "contactE164")
        val _columnIndexOfInboxId: Int = getColumnIndexOrThrow(_stmt, "inboxId")
        val _columnIndexOfThreadId: Int = getColumnIndexOrThrow(_stmt, "threadId")
        val _columnIndexOfLastEventAt: Int = getColumnIndexOrThrow(_stmt, "lastEventAt")
        val _columnIndexOfLastEventAtMillis: Int = getColumnIndexOrThrow(_stmt, "lastEventAtMillis")
        val _columnIndexOfLastEventType: Int = getColumnIndexOrThrow(_stmt, "lastEventType")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfSnippet: Int = getColumnIndexOrThrow(_stmt, "snippet")
        val _columnIndexOfUnread: Int = getColumnIndexOrThrow(_stmt, "unread")
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfContactName: Int = getColumnIndexOrThrow(_stmt, "contactName")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfImportant: Int = getColumnIndexOrThrow(_stmt, "important")
        val _columnIndexOfSnoozedUntil: Int = getColumnIndexOrThrow(_stmt, "snoozedUntil")
        val _columnIndexOfSlaDueAt: Int = getColumnIndexOrThrow(_stmt, "slaDueAt")
        val _columnIndexOfSlaBreached: Int = getColumnIndexOrThrow(_stmt, "slaBreached")
        val _result: MutableList<ConversationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConversationEntity
          val _tmpOrgId: String
          _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
          val _tmpListKey: String
          _tmpListKey = _stmt.getText(_columnIndexOfListKey)
          val _tmpOurE164: String
          _tmpOurE164 = _stmt.getText(_columnIndexOfOurE164)
          val _tmpContactE164: String
          _tmpContactE164 = _stmt.getText(_columnIndexOfContactE164)
          val _tmpInboxId: String?
          if (_stmt.isNull(_columnIndexOfInboxId)) {
            _tmpInboxId = null
          } else {
            _tmpInboxId = _stmt.getText(_columnIndexOfInboxId)
          }
          val _tmpThreadId: String?
          if (_stmt.isNull(_columnIndexOfThreadId)) {
            _tmpThreadId = null
          } else {
            _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
          }
          val _tmpLastEventAt: String
          _tmpLastEventAt = _stmt.getText(_columnIndexOfLastEventAt)
          val _tmpLastEventAtMillis: Long
          _tmpLastEventAtMillis = _stmt.getLong(_columnIndexOfLastEventAtMillis)
          val _tmpLastEventType: String
          _tmpLastEventType = _stmt.getText(_columnIndexOfLastEventType)
          val _tmpDirection: String?
          if (_stmt.isNull(_columnIndexOfDirection)) {
            _tmpDirection = null
          } else {
            _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          }
          val _tmpSnippet: String?
          if (_stmt.isNull(_columnIndexOfSnippet)) {
            _tmpSnippet = null
          } else {
            _tmpSnippet = _stmt.getText(_columnIndexOfSnippet)
          }
          val _tmpUnread: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUnread).toInt()
          _tmpUnread = _tmp != 0
          val _tmpContactId: String?
          if (_stmt.isNull(_columnIndexOfContactId)) {
            _tmpContactId = null
          } else {
            _tmpContactId = _stmt.getText(_columnIndexOfContactId)
          }
          val _tmpContactName: String?
          if (_stmt.isNull(_columnIndexOfContactName)) {
            _tmpContactName = null
          } else {
            _tmpContactName = _stmt.getText(_columnIndexOfContactName)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpImportant: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfImportant).toInt()
          _tmpImportant = _tmp_1 != 0
          val _tmpSnoozedUntil: String?
          if (_stmt.isNull(_columnIndexOfSnoozedUntil)) {
            _tmpSnoozedUntil = null
          } else {
            _tmpSnoozedUntil = _stmt.getText(_columnIndexOfSnoozedUntil)
          }
          val _tmpSlaDueAt: String?
          if (_stmt.isNull(_columnIndexOfSlaDueAt)) {
            _tmpSlaDueAt = null
          } else {
            _tmpSlaDueAt = _stmt.getText(_columnIndexOfSlaDueAt)
          }
          val _tmpSlaBreached: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfSlaBreached).toInt()
          _tmpSlaBreached = _tmp_2 != 0
          _item = ConversationEntity(_tmpOrgId,_tmpListKey,_tmpOurE164,_tmpContactE164,_tmpInboxId,_tmpThreadId,_tmpLastEventAt,_tmpLastEventAtMillis,_tmpLastEventType,_tmpDirection,_tmpSnippet,_tmpUnread,_tmpContactId,_tmpContactName,_tmpStatus,_tmpImportant,_tmpSnoozedUntil,_tmpSlaDueAt,_tmpSlaBreached)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(orgId: String, listKey: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM conversations WHERE orgId = ? AND listKey = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, orgId)
      _argIndex = 2
      _stmt.bindText(_argIndex, listKey)
      _stmt.step()
    }
  }

  public override suspend fun setUnread(
    orgId: String,
    ourE164: String,
    contactE164: String,
    unread: Boolean,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE conversations SET unread = ? WHERE orgId = ? AND ourE164 = ? AND contactE164 = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmp: Int = if (unread) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, orgId)
      _argIndex = 3
      _stmt.bindText(_argIndex, ourE164)
      _argIndex = 4
      _stmt.bindText(_argIndex, contactE164)
      _stmt.step()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
