/*
 * Implements RemoteKeyDao on Room's connection API. The insert adapter, built once in init, turns
 * each entity into an INSERT OR REPLACE with three bound columns. find and clear prepare their SQL
 * per call, bind orgId then listKey, step the statement and close it in finally. Each call runs
 * inside performSuspending on the shared database.
 */
package com.dorbera.app.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class RemoteKeyDao_Impl(
  __db: RoomDatabase,
) : RemoteKeyDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRemoteKeyEntity: EntityInsertAdapter<RemoteKeyEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfRemoteKeyEntity = object : EntityInsertAdapter<RemoteKeyEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `remote_keys` (`orgId`,`listKey`,`nextCursor`) VALUES (?,?,?)"

      // Binds parameters 1 to 3 in the column order of createQuery; a null nextCursor is bound as
      // SQL NULL so the nullable column round-trips.
      protected override fun bind(statement: SQLiteStatement, entity: RemoteKeyEntity) {
        statement.bindText(1, entity.orgId)
        statement.bindText(2, entity.listKey)
        val _tmpNextCursor: String? = entity.nextCursor
        if (_tmpNextCursor == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpNextCursor)
        }
      }
    }
  }

  /**
   * The flags mark this as a non-read-only call run in a transaction; a row with the same orgId
   * and listKey is replaced.
   */
  public override suspend fun upsert(key: RemoteKeyEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRemoteKeyEntity.insert(_connection, key)
  }

  public override suspend fun find(
    orgId: String,
    listKey: String,
  ): RemoteKeyEntity? {
    val _sql: String = "SELECT * FROM remote_keys WHERE orgId = ? AND listKey = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orgId)
        _argIndex = 2
        _stmt.bindText(_argIndex, listKey)
        // Columns are found by name, so the column order of SELECT * does not matter; a missing
        // column throws.
        val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
        val _columnIndexOfListKey: Int = getColumnIndexOrThrow(_stmt, "listKey")
        val _columnIndexOfNextCursor: Int = getColumnIndexOrThrow(_stmt, "nextCursor")
        val _result: RemoteKeyEntity?
        if (_stmt.step()) {
          val _tmpOrgId: String
          _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
          val _tmpListKey: String
          _tmpListKey = _stmt.getText(_columnIndexOfListKey)
          // nextCursor is nullable, so isNull is checked before getText.
          val _tmpNextCursor: String?
          if (_stmt.isNull(_columnIndexOfNextCursor)) {
            _tmpNextCursor = null
          } else {
            _tmpNextCursor = _stmt.getText(_columnIndexOfNextCursor)
          }
          _result = RemoteKeyEntity(_tmpOrgId,_tmpListKey,_tmpNextCursor)
        } else {
          // With no matching row the caller gets null, not an exception.
          _result = null
        }
        return@performSuspending _result
      } finally {
        // Closing in finally releases the statement even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun clear(orgId: String, listKey: String) {
    val _sql: String = "DELETE FROM remote_keys WHERE orgId = ? AND listKey = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orgId)
        _argIndex = 2
        _stmt.bindText(_argIndex, listKey)
        // One step runs the DELETE; deleting a key that is not stored changes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every column is plain text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
