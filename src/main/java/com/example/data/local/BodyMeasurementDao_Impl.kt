/*
 * Maps BodyMeasurementEntity rows of the body_measurements table to and from SQLite statements for
 * the BodyMeasurementDao contract. Two adapter objects hold the insert and delete SQL with their
 * bind steps. The read methods prepare their SQL inline and pass each result row to one shared
 * converter. Reads return Flows built with createFlow, which re-run their query after each write
 * to body_measurements through the same RoomDatabase. Writes are suspending calls run inside a
 * transaction. Bind positions in each adapter must follow the column order of its SQL string,
 * while the converter finds columns by name rather than by position.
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
public class BodyMeasurementDao_Impl(
    private val __db: RoomDatabase
) : BodyMeasurementDao {
    /**
     * Insert adapter used by insertMeasurement. nullif(?, 0) turns an id of 0 into NULL, so a new
     * entity can keep id 0 and let SQLite assign the key. With OR REPLACE, a conflicting row is
     * deleted and the new one written, so inserting with an existing id overwrites that whole row.
     */
    private val __insertAdapterOfBodyMeasurementEntity = object : EntityInsertAdapter<BodyMeasurementEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `body_measurements` (`id`,`date`,`weightKg`,`bodyFatPercentage`,`chestCm`,`waistCm`,`armsCm`,`thighsCm`,`shouldersCm`,`notes`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

        // Positions 1 to 11 follow the column list in the query above. Adding a column means
        // extending both the list and this bind sequence in step.
        override fun bind(statement: SQLiteStatement, entity: BodyMeasurementEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            statement.bindDouble(3, entity.weightKg)
            val _tmpBodyFatPercentage = entity.bodyFatPercentage
            // Each nullable measurement binds SQL NULL when absent, so a missing value stays
            // distinct from a real 0.0 when it is read back.
            if (_tmpBodyFatPercentage == null) {
                statement.bindNull(4)
            } else {
                statement.bindDouble(4, _tmpBodyFatPercentage)
            }
            val _tmpChestCm = entity.chestCm
            if (_tmpChestCm == null) {
                statement.bindNull(5)
            } else {
                statement.bindDouble(5, _tmpChestCm)
            }
            val _tmpWaistCm = entity.waistCm
            if (_tmpWaistCm == null) {
                statement.bindNull(6)
            } else {
                statement.bindDouble(6, _tmpWaistCm)
            }
            val _tmpArmsCm = entity.armsCm
            if (_tmpArmsCm == null) {
                statement.bindNull(7)
            } else {
                statement.bindDouble(7, _tmpArmsCm)
            }
            val _tmpThighsCm = entity.thighsCm
            if (_tmpThighsCm == null) {
                statement.bindNull(8)
            } else {
                statement.bindDouble(8, _tmpThighsCm)
            }
            val _tmpShouldersCm = entity.shouldersCm
            if (_tmpShouldersCm == null) {
                statement.bindNull(9)
            } else {
                statement.bindDouble(9, _tmpShouldersCm)
            }
            val _tmpNotes = entity.notes
            if (_tmpNotes == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, _tmpNotes)
            }
            statement.bindLong(11, entity.timestamp)
        }
    }

    /**
     * Deletes by id alone and ignores every other field of the entity, so a stale copy still
     * removes the stored row. An id with no row deletes nothing and raises no error.
     */
    private val __deleteAdapterOfBodyMeasurementEntity = object : EntityDeleteOrUpdateAdapter<BodyMeasurementEntity>() {
        override fun createQuery(): String =
            "DELETE FROM `body_measurements` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: BodyMeasurementEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * Emits every measurement newest first by timestamp. An empty table yields an empty list, and
     * each write to body_measurements produces a fresh emission.
     */
    override fun getAllMeasurements(): Flow<List<BodyMeasurementEntity>> {
        val _sql = "SELECT * FROM body_measurements ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("body_measurements")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _result = mutableListOf<BodyMeasurementEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_BodyMeasurementEntity(_stmt))
                _result
            }
        }
    }

    /**
     * Takes the first row by descending timestamp and emits null while the table is empty. When
     * two rows share the top timestamp, the query does not fix which one is returned.
     */
    override fun getLatestMeasurement(): Flow<BodyMeasurementEntity?> {
        val _sql = "SELECT * FROM body_measurements ORDER BY timestamp DESC LIMIT 1"
        return createFlow(__db, false, arrayOf("body_measurements")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                if (_stmt.step()) __entityStatementConverter_BodyMeasurementEntity(_stmt) else null
            }
        }
    }

    /**
     * Compares date as exact text. The query has no ORDER BY, so when several rows share a date
     * the SQL does not fix which one is emitted. It emits null when no row matches.
     */
    override fun getMeasurementForDate(date: String): Flow<BodyMeasurementEntity?> {
        val _sql = "SELECT * FROM body_measurements WHERE date = ? LIMIT 1"
        return createFlow(__db, false, arrayOf("body_measurements")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                if (_stmt.step()) __entityStatementConverter_BodyMeasurementEntity(_stmt) else null
            }
        }
    }

    /**
     * Runs writable and inside a transaction, and returns the row id SQLite reports for the row
     * just written. On a replace, that is the id of the newly written row.
     */
    override suspend fun insertMeasurement(measurement: BodyMeasurementEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfBodyMeasurementEntity.insertAndReturnId(_connection, measurement)
        }

    override suspend fun deleteMeasurement(measurement: BodyMeasurementEntity) {
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfBodyMeasurementEntity.handle(_connection, measurement)
        }
    }

    /**
     * Deletes by key without loading the entity first. The result of step() is discarded, so an id
     * that matches no row passes silently.
     */
    override suspend fun deleteMeasurementById(id: Long) {
        val _sql = "DELETE FROM body_measurements WHERE id = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, id)
                _stmt.step()
            }
        }
    }

    /**
     * Looks up each column by name and throws if a name is missing from the result, so SELECT *
     * works whatever the table's column order. Nullable fields check isNull before reading,
     * because SQLite reads NULL as 0.0 through getDouble.
     */
    private fun __entityStatementConverter_BodyMeasurementEntity(statement: SQLiteStatement): BodyMeasurementEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfDate = getColumnIndexOrThrow(statement, "date")
        val _columnIndexOfWeightKg = getColumnIndexOrThrow(statement, "weightKg")
        val _columnIndexOfBodyFatPercentage = getColumnIndexOrThrow(statement, "bodyFatPercentage")
        val _columnIndexOfChestCm = getColumnIndexOrThrow(statement, "chestCm")
        val _columnIndexOfWaistCm = getColumnIndexOrThrow(statement, "waistCm")
        val _columnIndexOfArmsCm = getColumnIndexOrThrow(statement, "armsCm")
        val _columnIndexOfThighsCm = getColumnIndexOrThrow(statement, "thighsCm")
        val _columnIndexOfShouldersCm = getColumnIndexOrThrow(statement, "shouldersCm")
        val _columnIndexOfNotes = getColumnIndexOrThrow(statement, "notes")
        val _columnIndexOfTimestamp = getColumnIndexOrThrow(statement, "timestamp")
        return BodyMeasurementEntity(
            id = statement.getLong(_columnIndexOfId),
            date = statement.getText(_columnIndexOfDate),
            weightKg = statement.getDouble(_columnIndexOfWeightKg),
            bodyFatPercentage = if (statement.isNull(_columnIndexOfBodyFatPercentage)) null else statement.getDouble(_columnIndexOfBodyFatPercentage),
            chestCm = if (statement.isNull(_columnIndexOfChestCm)) null else statement.getDouble(_columnIndexOfChestCm),
            waistCm = if (statement.isNull(_columnIndexOfWaistCm)) null else statement.getDouble(_columnIndexOfWaistCm),
            armsCm = if (statement.isNull(_columnIndexOfArmsCm)) null else statement.getDouble(_columnIndexOfArmsCm),
            thighsCm = if (statement.isNull(_columnIndexOfThighsCm)) null else statement.getDouble(_columnIndexOfThighsCm),
            shouldersCm = if (statement.isNull(_columnIndexOfShouldersCm)) null else statement.getDouble(_columnIndexOfShouldersCm),
            notes = if (statement.isNull(_columnIndexOfNotes)) null else statement.getText(_columnIndexOfNotes),
            timestamp = statement.getLong(_columnIndexOfTimestamp)
        )
    }

    /**
     * Reports no type converters, since every field maps directly to an SQLite integer, real or
     * text value.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
