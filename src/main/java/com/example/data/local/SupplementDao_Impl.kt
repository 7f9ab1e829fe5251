/*
 * Keeps per-day supplement log rows in supplement_logs. They can be listed by date, added singly
 * or in batches, edited whole or only on isTaken, deleted, and counted as taken entries whose name
 * contains Creatine. Two insert adapters share the same bindings but handle conflicts differently:
 * the single insert replaces a clashing row, and the batch insert skips it. isTaken is stored as 1
 * or 0 and read back as true for any non-zero value. Flow queries re-run whenever supplement_logs
 * changes, and writes run as suspending calls in a write transaction.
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
public class SupplementDao_Impl(
    private val __db: RoomDatabase
) : SupplementDao {
    /**
     * Used by insertSupplement. nullif turns id 0 into NULL so the database assigns the key, and a
     * clashing non-zero id has its row overwritten.
     */
    private val __insertAdapterOfSupplementLogEntity = object : EntityInsertAdapter<SupplementLogEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `supplement_logs` (`id`,`date`,`name`,`dosage`,`timing`,`isTaken`,`iconName`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: SupplementLogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            statement.bindText(3, entity.name)
            statement.bindText(4, entity.dosage)
            statement.bindText(5, entity.timing)
            // True binds 1 and false binds 0, which matches the isTaken = 1 filter in
            // getCreatineStreakCount.
            statement.bindLong(6, if (entity.isTaken) 1L else 0L)
            statement.bindText(7, entity.iconName)
            statement.bindLong(8, entity.timestamp)
        }
    }

    /**
     * Used by insertSupplements. OR IGNORE keeps an existing row with the same key and drops the
     * incoming one. Re-inserting entries whose non-zero ids already exist therefore leaves those
     * rows, including their isTaken value, unchanged.
     */
    private val __insertAdapterOfSupplementLogEntity_1 = object : EntityInsertAdapter<SupplementLogEntity>() {
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `supplement_logs` (`id`,`date`,`name`,`dosage`,`timing`,`isTaken`,`iconName`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: SupplementLogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            statement.bindText(3, entity.name)
            statement.bindText(4, entity.dosage)
            statement.bindText(5, entity.timing)
            statement.bindLong(6, if (entity.isTaken) 1L else 0L)
            statement.bindText(7, entity.iconName)
            statement.bindLong(8, entity.timestamp)
        }
    }

    /**
     * Rewrites every column of the row whose id matches. id is bound at both 1 and 9, so the key
     * stays the same. When no row matches, nothing changes.
     */
    private val __updateAdapterOfSupplementLogEntity = object : EntityDeleteOrUpdateAdapter<SupplementLogEntity>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `supplement_logs` SET `id` = ?,`date` = ?,`name` = ?,`dosage` = ?,`timing` = ?,`isTaken` = ?,`iconName` = ?,`timestamp` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: SupplementLogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            statement.bindText(3, entity.name)
            statement.bindText(4, entity.dosage)
            statement.bindText(5, entity.timing)
            statement.bindLong(6, if (entity.isTaken) 1L else 0L)
            statement.bindText(7, entity.iconName)
            statement.bindLong(8, entity.timestamp)
            statement.bindLong(9, entity.id)
        }
    }

    private val __deleteAdapterOfSupplementLogEntity = object : EntityDeleteOrUpdateAdapter<SupplementLogEntity>() {
        override fun createQuery(): String =
            "DELETE FROM `supplement_logs` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: SupplementLogEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * Sorted by timing and then by name as text, so two entries with the same timing appear
     * alphabetically by name. A date with no logs emits an empty list.
     */
    override fun getSupplementsForDate(date: String): Flow<List<SupplementLogEntity>> {
        val _sql = "SELECT * FROM supplement_logs WHERE date = ? ORDER BY timing ASC, name ASC"
        return createFlow(__db, false, arrayOf("supplement_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                val _result = mutableListOf<SupplementLogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_SupplementLogEntity(_stmt))
                _result
            }
        }
    }

    /**
     * Returns the id of the written row, which is the new key when the entity's id was 0.
     */
    override suspend fun insertSupplement(supplement: SupplementLogEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfSupplementLogEntity.insertAndReturnId(_connection, supplement)
        }

    /**
     * The batch runs in one transaction, so a failure partway rolls back every row of it.
     */
    override suspend fun insertSupplements(supplements: List<SupplementLogEntity>) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfSupplementLogEntity_1.insert(_connection, supplements)
        }
    }

    /**
     * Overwrites the whole row from the entity, unlike toggleSupplementTaken, which changes a
     * single column.
     */
    override suspend fun updateSupplement(supplement: SupplementLogEntity) {
        performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfSupplementLogEntity.handle(_connection, supplement)
        }
    }

    /**
     * Only the entity's id is used.
     */
    override suspend fun deleteSupplement(supplement: SupplementLogEntity) {
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfSupplementLogEntity.handle(_connection, supplement)
        }
    }

    override suspend fun deleteSupplementById(id: Long) {
        val _sql = "DELETE FROM supplement_logs WHERE id = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, id)
                _stmt.step()
            }
        }
    }

    /**
     * Changes only isTaken on one row, so the caller does not need the full entity. For example,
     * toggleSupplementTaken(5, true) stores 1 in row 5, and Flows on supplement_logs then re-run.
     */
    override suspend fun toggleSupplementTaken(id: Long, isTaken: Boolean) {
        val _sql = "UPDATE supplement_logs SET isTaken = ? WHERE id = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, if (isTaken) 1L else 0L)
                _stmt.bindLong(2, id)
                _stmt.step()
            }
        }
    }

    /**
     * Counts taken rows on every date whose name contains Creatine. SQLite's LIKE ignores ASCII
     * case by default, so creatine also matches. Dates play no part, so three taken Creatine rows
     * on any three days give 3.
     */
    override fun getCreatineStreakCount(): Flow<Int> {
        val _sql = "SELECT COUNT(*) FROM supplement_logs WHERE name LIKE '%Creatine%' AND isTaken = 1"
        return createFlow(__db, false, arrayOf("supplement_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            }
        }
    }

    /**
     * Resolves columns by name for each row. isTaken becomes true for any non-zero integer, so a
     * stored 2 also reads as taken.
     */
    private fun __entityStatementConverter_SupplementLogEntity(statement: SQLiteStatement): SupplementLogEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfDate = getColumnIndexOrThrow(statement, "date")
        val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
        val _columnIndexOfDosage = getColumnIndexOrThrow(statement, "dosage")
        val _columnIndexOfTiming = getColumnIndexOrThrow(statement, "timing")
        val _columnIndexOfIsTaken = getColumnIndexOrThrow(statement, "isTaken")
        val _columnIndexOfIconName = getColumnIndexOrThrow(statement, "iconName")
        val _columnIndexOfTimestamp = getColumnIndexOrThrow(statement, "timestamp")
        return SupplementLogEntity(
            id = statement.getLong(_columnIndexOfId),
            date = statement.getText(_columnIndexOfDate),
            name = statement.getText(_columnIndexOfName),
            dosage = statement.getText(_columnIndexOfDosage),
            timing = statement.getText(_columnIndexOfTiming),
            isTaken = statement.getLong(_columnIndexOfIsTaken).toInt() != 0,
            iconName = statement.getText(_columnIndexOfIconName),
            timestamp = statement.getLong(_columnIndexOfTimestamp)
        )
    }

    /**
     * Empty because the Boolean is converted inline, so no separate type converter is needed.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
