/*
 * Implements InboxDao on Room for the inboxes table, keeping one cached list of inboxes per orgId.
 * Writes go through a prepared insert adapter that binds each InboxEntity field to its own column.
 * Reads fetch one org's rows ordered by sortOrder, either once (list) or as a Flow that re-queries
 * whenever the table changes (observe). Departments are turned into JSON text on write and back on
 * read by one shared DorberaConverters instance, and replace runs the interface's own body inside
 * a transaction.
 */
package com.dorbera.app.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dorbera.app.data.api.Department

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class InboxDao_Impl(
  __db: RoomDatabase,
) : InboxDao {
  private val db: RoomDatabase

  /**
   * The bind path writes departments with departmentsToJson and both read paths use
   * jsonToDepartments, so the two conversions must stay in step or cached rows will not read back.
   */
  private val __dorberaConverters: DorberaConverters = DorberaConverters()

  private val __insertAdapterOfInboxEntity: EntityInsertAdapter<InboxEntity>

  init {
    this.db = __db
    this.__insertAdapterOfInboxEntity = object : EntityInsertAdapter<InboxEntity>() {
      // On a key conflict, INSERT OR REPLACE swaps in the new row instead of failing. The nine
      // column names must keep the order of the bind indexes 1 to 9 below.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `inboxes` (`orgId`,`id`,`name`,`color`,`e164`,`numberId`,`myRole`,`departments`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: InboxEntity) {
        statement.bindText(1, entity.orgId)
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.name)
        val _tmpColor: String? = entity.color
        // color is the only nullable field written, so it is bound as SQL NULL rather than as
        // text.
        if (_tmpColor == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpColor)
        }
        statement.bindText(5, entity.e164)
        statement.bindText(6, entity.numberId)
        statement.bindText(7, entity.myRole)
        // Departments are stored as JSON text via DorberaConverters. The read side expects a
        // non-null string in this column.
        statement.bindText(8, __dorberaConverters.departmentsToJson(entity.departments))
        // sortOrder is widened to Long for binding; the read paths narrow it back with toInt, and
        // values written from an Int always fit.
        statement.bindLong(9, entity.sortOrder.toLong())
      }
    }
  }

  /**
   * All rows are written on a writable connection inside one transaction, so a failure partway
   * leaves none of that call's rows committed.
   */
  public override suspend fun upsertAll(inboxes: List<InboxEntity>): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfInboxEntity.insert(_connection, inboxes)
  }

  /**
   * Runs the body of replace from the InboxDao interface inside one transaction, so its database
   * calls commit or roll back together.
   */
  public override suspend fun replace(orgId: String, inboxes: List<InboxEntity>): Unit = performInTransactionSuspending(db) {
    super@InboxDao_Impl.replace(orgId, inboxes)
  }

  public override fun observe(orgId: String): Flow<List<InboxEntity>> {
    // name only breaks ties in sortOrder. For example, rows (1, "B"), (1, "A") and (0, "Z") come
    // back as Z, A, B.
    val _sql: String = "SELECT * FROM inboxes WHERE orgId = ? ORDER BY sortOrder ASC, name ASC"
    // The block runs again each time the inboxes table is invalidated, and it emits the full,
    // freshly read list each time.
    return createFlow(db, false, arrayOf("inboxes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orgId)
        // Column positions are looked up by name once before stepping; a missing column throws
        // here instead of returning a partial row.
        val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfE164: Int = getColumnIndexOrThrow(_stmt, "e164")
        val _columnIndexOfNumberId: Int = getColumnIndexOrThrow(_stmt, "numberId")
        val _columnIndexOfMyRole: Int = getColumnIndexOrThrow(_stmt, "myRole")
        val _columnIndexOfDepartments: Int = getColumnIndexOrThrow(_stmt, "departments")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: MutableList<InboxEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: InboxEntity
          val _tmpOrgId: String
          _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          val _tmpE164: String
          _tmpE164 = _stmt.getText(_columnIndexOfE164)
          val _tmpNumberId: String
          _tmpNumberId = _stmt.getText(_columnIndexOfNumberId)
          val _tmpMyRole: String
          _tmpMyRole = _stmt.getText(_columnIndexOfMyRole)
          val _tmpDepartments: List<Department>
          val _tmp: String
          // The departments column is read without a null check and the stored JSON text is passed
          // straight to the converter.
          _tmp = _stmt.getText(_columnIndexOfDepartments)
          _tmpDepartments = __dorberaConverters.jsonToDepartments(_tmp)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = InboxEntity(_tmpOrgId,_tmpId,_tmpName,_tmpColor,_tmpE164,_tmpNumberId,_tmpMyRole,_tmpDepartments,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally, so it is released even when reading or converting a
        // row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun list(orgId: String): List<InboxEntity> {
    val _sql: String = "SELECT * FROM inboxes WHERE orgId = ? ORDER BY sortOrder ASC, name ASC"
    // Runs on a read-only connection with no transaction and returns a single snapshot; an org
    // with no rows gives an empty list.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orgId)
        val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfE164: Int = getColumnIndexOrThrow(_stmt, "e164")
        val _columnIndexOfNumberId: Int = getColumnIndexOrThrow(_stmt, "numberId")
        val _columnIndexOfMyRole: Int = getColumnIndexOrThrow(_stmt, "myRole")
        val _columnIndexOfDepartments: Int = getColumnIndexOrThrow(_stmt, "departments")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: MutableList<InboxEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: InboxEntity
          val _tmpOrgId: String
          _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          val _tmpE164: String
          _tmpE164 = _stmt.getText(_columnIndexOfE164)
          val _tmpNumberId: String
          _tmpNumberId = _stmt.getText(_columnIndexOfNumberId)
          val _tmpMyRole: String
          _tmpMyRole = _stmt.getText(_columnIndexOfMyRole)
          val _tmpDepartments: List<Department>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDepartments)
          _tmpDepartments = __dorberaConverters.jsonToDepartments(_tmp)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = InboxEntity(_tmpOrgId,_tmpId,_tmpName,_tmpColor,_tmpE164,_tmpNumberId,_tmpMyRole,_tmpDepartments,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(orgId: String) {
    val _sql: String = "DELETE FROM inboxes WHERE orgId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orgId)
        // A single step executes the delete. The affected row count is not returned, and an orgId
        // with no rows simply deletes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because DorberaConverters is created directly in this class, so no converter instance
     * has to be supplied from outside.
     */
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
