/*
 * Backs UrinationDao with Room's runtime helpers on the urination_logs table. Reads go through
 * createFlow, which runs the query on a connection and runs it again whenever urination_logs is
 * marked changed, so each list or count stays live. Writes go through performSuspending as a
 * writable transaction. The two adapters supply the SQL and bind order for whole-entity insert and
 * delete, while the date-keyed queries prepare and bind their own statements. Every row read
 * becomes an entity through one shared converter that finds columns by name.
 */
package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Hand-written in the shape of Room's generated code, since no annotation processor runs here.
 * Each SQL string is the DAO annotation's query, its named parameters bound in order as ?.
 */
public class UrinationDao_Impl(
    private val __db: RoomDatabase
) : UrinationDao {
    /**
     * An entity with id 0 binds 0, which nullif turns into NULL so SQLite assigns a fresh rowid;
     * any other id replaces the row holding that id. Bind positions 1 to 4 follow the column list,
     * so reordering one means reordering the other.
     */
    private val __insertAdapterOfUrinationLogEntity = object : EntityInsertAdapter<UrinationLogEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `urination_logs` (`id`,`date`,`timestamp`,`colorLevel`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: UrinationLogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            statement.bindLong(3, entity.timestamp)
            statement.bindText(4, entity.colorLevel)
        }
    }

    /**
     * Deletes by id alone; the passed entity's other fields are ignored, and an id with no row
     * deletes nothing.
     */
    private val __deleteAdapterOfUrinationLogEntity = object : EntityDeleteOrUpdateAdapter<UrinationLogEntity>() {
        override fun createQuery(): String =
            "DELETE FROM `urination_logs` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: UrinationLogEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    override fun getUrinationLogsForDate(date: String): Flow<List<UrinationLogEntity>> {
        val _sql = "SELECT * FROM urination_logs WHERE date = ? ORDER BY timestamp ASC"
        return createFlow(__db, false, arrayOf("urination_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                val _result = mutableListOf<UrinationLogEntity>()
                // Each step advances one row, so the list keeps the query's timestamp order and is
                // empty when the date has no rows.
                while (_stmt.step()) _result.add(__entityStatementConverter_UrinationLogEntity(_stmt))
                _result
            }
        }
    }

    override fun getUrinationCountForDate(date: String): Flow<Int> {
        val _sql = "SELECT COUNT(*) FROM urination_logs WHERE date = ?"
        return createFlow(__db, false, arrayOf("urination_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                // COUNT(*) yields one row even for a date with no logs, giving 0 there; the else
                // branch only covers a statement that returns no row at all.
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            }
        }
    }

    override suspend fun insertUrinationLog(log: UrinationLogEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfUrinationLogEntity.insertAndReturnId(_connection, log)
        }

    override suspend fun deleteUrinationLog(log: UrinationLogEntity) {
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfUrinationLogEntity.handle(_connection, log)
        }
    }

    override suspend fun removeLastUrinationLog(date: String) {
        // The newest row is picked by highest id, not by timestamp. With no row for the date the
        // subquery gives NULL, id = NULL matches nothing, and the delete is a no-op.
        val _sql = "DELETE FROM urination_logs WHERE id = (SELECT id FROM urination_logs WHERE date = ? ORDER BY id DESC LIMIT 1)"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                _stmt.step()
            }
        }
    }

    override suspend fun clearUrinationForDate(date: String) {
        val _sql = "DELETE FROM urination_logs WHERE date = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                _stmt.step()
            }
        }
    }

    /**
     * Column indexes are found by name for each row, so SELECT * may return columns in any order;
     * a missing column throws.
     */
    private fun __entityStatementConverter_UrinationLogEntity(statement: SQLiteStatement): UrinationLogEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfDate = getColumnIndexOrThrow(statement, "date")
        val _columnIndexOfTimestamp = getColumnIndexOrThrow(statement, "timestamp")
        val _columnIndexOfColorLevel = getColumnIndexOrThrow(statement, "colorLevel")
        return UrinationLogEntity(
            id = statement.getLong(_columnIndexOfId),
            date = statement.getText(_columnIndexOfDate),
            timestamp = statement.getLong(_columnIndexOfTimestamp),
            colorLevel = statement.getText(_columnIndexOfColorLevel)
        )
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
