/*
 * Implements ContactDao over the contacts table, turning ContactEntity objects into rows and back.
 * All writes share one insert adapter whose INSERT OR REPLACE statement binds the eight columns in
 * a fixed order, and phones becomes JSON text through the same DorberaConverters instance that
 * parses it again on read. Each read prepares its own statement, binds orgId (and id for find),
 * looks up column indexes by name, builds entities row by row and closes the statement in finally.
 * observe returns a Flow that runs its query again when the contacts table changes, while list and
 * find run once. Every SELECT and DELETE here filters by orgId.
 */
package com.dorbera.app.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dorbera.app.data.api.ContactPhone

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(
    "ArrayInDataClass",
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "UNNECESSARY_NOT_NULL_ASSERTION",
    "UNREACHABLE_CODE",
    "UNUSED_VARIABLE",
)
/**
 * The database passed in backs every method. This class neither opens nor closes it.
 */
public class ContactDao_Impl(
    __db: RoomDatabase,
) : ContactDao {
    private val __db: RoomDatabase

    /**
     * One converter instance is shared by the insert adapter and all three readers. phonesToJson
     * and jsonToPhones must stay inverse, or a contact read back would not equal the one written.
     */
    private val __dorberaConverters: DorberaConverters = DorberaConverters()

    private val __insertAdapterOfContactEntity: EntityInsertAdapter<ContactEntity>
    init {
        this.__db = __db
        // The adapter is built once here and reused by upsert and upsertAll.
        this.__insertAdapterOfContactEntity = object : EntityInsertAdapter<ContactEntity>() {
            // OR REPLACE acts on the composite primary key (orgId, id). Writing id "c1" for org
            // "o1" twice leaves one row holding the second write's values. The order of the column
            // list sets the bind indexes used below.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `contacts` (`orgId`,`id`,`displayName`,`firstName`,`lastName`,`phones`,`createdAt`,`cachedAt`) VALUES (?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: ContactEntity) {
                // Bind indexes are 1-based and follow the column list: 1 orgId, 2 id, 3
                // displayName, 4 firstName, 5 lastName, 6 phones, 7 createdAt, 8 cachedAt.
                statement.bindText(1, entity.orgId)
                statement.bindText(2, entity.id)
                statement.bindText(3, entity.displayName)
                // Nullable fields bind SQL NULL explicitly. For example, firstName null becomes
                // bindNull(4), and the reads below turn that back into null.
                val _tmpFirstName: String? = entity.firstName
                if (_tmpFirstName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpFirstName)
                }
                val _tmpLastName: String? = entity.lastName
                if (_tmpLastName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpLastName)
                }
                // phones is non-nullable, so it is always bound as text. An empty list is
                // converted as well, never stored as NULL.
                statement.bindText(6, __dorberaConverters.phonesToJson(entity.phones))
                val _tmpCreatedAt: String? = entity.createdAt
                if (_tmpCreatedAt == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpCreatedAt)
                }
                statement.bindLong(8, entity.cachedAt)
            }
        }
    }

    /**
     * The arguments mean read-only false and inside a transaction true, so the single insert
     * commits or rolls back as a unit.
     */
    public override suspend fun upsert(contact: ContactEntity): Unit = performSuspending(this.__db, false, true) { _connection ->
        this.__insertAdapterOfContactEntity.insert(_connection, contact)
    }

    /**
     * The whole list is written in one transaction, so an exception on any element rolls back the
     * rows written before it. An empty list writes nothing.
     */
    public override suspend fun upsertAll(contacts: List<ContactEntity>): Unit = performSuspending(this.__db, false, true) { _connection ->
        this.__insertAdapterOfContactEntity.insert(_connection, contacts)
    }

    // Runs the interface's default replace inside a single transaction.
    public override suspend fun replace(orgId: String, contacts: List<ContactEntity>): Unit = performInTransactionSuspending(this.__db) {
        // The super@ContactDao_Impl qualifier calls the interface's default body. An unqualified
        // replace call would reach this override again and recurse.
        super@ContactDao_Impl.replace(orgId, contacts)
    }

    public override fun observe(orgId: String): Flow<List<ContactEntity>> {
        val _sql: String = "SELECT * FROM contacts WHERE orgId = ? ORDER BY displayName ASC"
        // Here false means no transaction, and "contacts" is the table watched for invalidation.
        // The block runs on first collection and again after writes to that table, including
        // upsert and clear from this class.
        return createFlow(this.__db, false, arrayOf<String>("contacts")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, orgId)
                // Indexes are looked up by name, so the column order of SELECT * does not matter.
                // A missing column throws instead of reading the wrong field.
                val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
                val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
                val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
                val _columnIndexOfPhones: Int = getColumnIndexOrThrow(_stmt, "phones")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cachedAt")
                val _result: MutableList<ContactEntity> = mutableListOf<ContactEntity>()
                // step() returns false once the rows are used up. If no row matches orgId, the
                // loop never runs and an empty list is emitted.
                while (_stmt.step()) {
                    val _item: ContactEntity
                    val _tmpOrgId: String
                    _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpDisplayName: String
                    _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                    val _tmpFirstName: String?
                    if (_stmt.isNull(_columnIndexOfFirstName)) {
                        _tmpFirstName = null
                    } else {
                        _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
                    }
                    val _tmpLastName: String?
                    if (_stmt.isNull(_columnIndexOfLastName)) {
                        _tmpLastName = null
                    } else {
                        _tmpLastName = _stmt.getText(_columnIndexOfLastName)
                    }
                    val _tmp: String
                    // phones is read with no null check, which relies on the upsert path always
                    // storing text in this column.
                    _tmp = _stmt.getText(_columnIndexOfPhones)
                    val _tmpPhones: List<ContactPhone> = __dorberaConverters.jsonToPhones(_tmp)
                    val _tmpCreatedAt: String?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
                    }
                    val _tmpCachedAt: Long
                    _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
                    // The arguments are positional and must follow ContactEntity's parameter
                    // order. Swapping two String columns here would compile but mix up the fields.
                    _item = ContactEntity(_tmpOrgId,_tmpId,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpPhones,_tmpCreatedAt,_tmpCachedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a getter or jsonToPhones
                // throws.
                _stmt.close()
            }
        }
    }

    public override suspend fun list(orgId: String): List<ContactEntity> {
        // ORDER BY uses SQLite's default binary collation, which is case-sensitive. "Zed"
        // therefore sorts before "bob", since uppercase letters come first.
        val _sql: String = "SELECT * FROM contacts WHERE orgId = ? ORDER BY displayName ASC"
        // Read-only true and transaction false. This runs once and returns a snapshot, unlike
        // observe, which repeats the same query and mapping.
        return performSuspending(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, orgId)
                val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
                val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
                val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
                val _columnIndexOfPhones: Int = getColumnIndexOrThrow(_stmt, "phones")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cachedAt")
                val _result: MutableList<ContactEntity> = mutableListOf<ContactEntity>()
                while (_stmt.step()) {
                    val _item: ContactEntity
                    val _tmpOrgId: String
                    _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpDisplayName: String
                    _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                    val _tmpFirstName: String?
                    if (_stmt.isNull(_columnIndexOfFirstName)) {
                        _tmpFirstName = null
                    } else {
                        _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
                    }
                    val _tmpLastName: String?
                    if (_stmt.isNull(_columnIndexOfLastName)) {
                        _tmpLastName = null
                    } else {
                        _tmpLastName = _stmt.getText(_columnIndexOfLastName)
                    }
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfPhones)
                    val _tmpPhones: List<ContactPhone> = __dorberaConverters.jsonToPhones(_tmp)
                    val _tmpCreatedAt: String?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
                    }
                    val _tmpCachedAt: Long
                    _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
                    _item = ContactEntity(_tmpOrgId,_tmpId,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpPhones,_tmpCreatedAt,_tmpCachedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun find(orgId: String, id: String): ContactEntity? {
        val _sql: String = "SELECT * FROM contacts WHERE orgId = ? AND id = ?"
        return performSuspending(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, orgId)
                // The second placeholder takes the contact id, after orgId has filled the first.
                _argIndex = 2
                _stmt.bindText(_argIndex, id)
                val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "orgId")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
                val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
                val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
                val _columnIndexOfPhones: Int = getColumnIndexOrThrow(_stmt, "phones")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cachedAt")
                val _result: ContactEntity?
                if (_stmt.step()) {
                    val _tmpOrgId: String
                    _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpDisplayName: String
                    _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                    val _tmpFirstName: String?
                    if (_stmt.isNull(_columnIndexOfFirstName)) {
                        _tmpFirstName = null
                    } else {
                        _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
                    }
                    val _tmpLastName: String?
                    if (_stmt.isNull(_columnIndexOfLastName)) {
                        _tmpLastName = null
                    } else {
                        _tmpLastName = _stmt.getText(_columnIndexOfLastName)
                    }
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfPhones)
                    val _tmpPhones: List<ContactPhone> = __dorberaConverters.jsonToPhones(_tmp)
                    val _tmpCreatedAt: String?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
                    }
                    val _tmpCachedAt: Long
                    _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
                    _result = ContactEntity(_tmpOrgId,_tmpId,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpPhones,_tmpCreatedAt,_tmpCachedAt)
                } else {
                    // With no matching row, find returns null rather than throwing.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun clear(orgId: String) {
        val _sql: String = "DELETE FROM contacts WHERE orgId = ?"
        // A write, run inside a transaction, with the same flags as upsert.
        return performSuspending(this.__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, orgId)
                // A single step executes the DELETE. If no rows match orgId, nothing is deleted
                // and no error is raised. Observers of contacts will still be invalidated by the
                // write.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * The list is empty because no converter has to be supplied from outside;
         * DorberaConverters is constructed directly in this class.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
