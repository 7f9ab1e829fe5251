/*
 * Stores personal records in personal_records and reads them back ranked by calculated1rmKg, from
 * highest down. An insert adapter and a delete adapter bind entity fields to statements, and one
 * row converter rebuilds entities for both queries. The queries return Flows that re-run whenever
 * personal_records changes. Inserts and deletes are suspending calls run in a write transaction.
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
public class PersonalRecordDao_Impl(
    private val __db: RoomDatabase
) : PersonalRecordDao {
    /**
     * nullif(?, 0) sends an id of 0 as NULL, so a new record built with id 0 gets a key from the
     * database instead of landing on key 0. Any other id is kept, and INSERT OR REPLACE then
     * overwrites the row that already holds it.
     */
    private val __insertAdapterOfPersonalRecordEntity = object : EntityInsertAdapter<PersonalRecordEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `personal_records` (`id`,`exerciseName`,`weightKg`,`reps`,`calculated1rmKg`,`date`,`notes`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: PersonalRecordEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.exerciseName)
            statement.bindDouble(3, entity.weightKg)
            statement.bindLong(4, entity.reps.toLong())
            statement.bindDouble(5, entity.calculated1rmKg)
            statement.bindText(6, entity.date)
            // notes is the only nullable field. It is read once into a local and bound as SQL NULL
            // when absent, rather than as text.
            val _tmpNotes = entity.notes
            if (_tmpNotes == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpNotes)
            }
            statement.bindLong(8, entity.timestamp)
        }
    }

    /**
     * Keyed on id alone, so the other fields of the passed entity are ignored. An id with no
     * matching row deletes nothing and raises no error.
     */
    private val __deleteAdapterOfPersonalRecordEntity = object : EntityDeleteOrUpdateAdapter<PersonalRecordEntity>() {
        override fun createQuery(): String =
            "DELETE FROM `personal_records` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: PersonalRecordEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    override fun getAllPersonalRecords(): Flow<List<PersonalRecordEntity>> {
        val _sql = "SELECT * FROM personal_records ORDER BY calculated1rmKg DESC"
        return createFlow(__db, false, arrayOf("personal_records")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _result = mutableListOf<PersonalRecordEntity>()
                // The converter runs once per stepped row. An empty table yields an empty list,
                // not null.
                while (_stmt.step()) _result.add(__entityStatementConverter_PersonalRecordEntity(_stmt))
                _result
            }
        }
    }

    /**
     * Matches exerciseName exactly. LIMIT 1 after the descending sort keeps the highest
     * calculated1rmKg, and null is emitted when the exercise has no record. When the top values
     * are equal, the query does not fix which row comes back.
     */
    override fun getBestRecordForExercise(name: String): Flow<PersonalRecordEntity?> {
        val _sql = "SELECT * FROM personal_records WHERE exerciseName = ? ORDER BY calculated1rmKg DESC LIMIT 1"
        return createFlow(__db, false, arrayOf("personal_records")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, name)
                if (_stmt.step()) __entityStatementConverter_PersonalRecordEntity(_stmt) else null
            }
        }
    }

    /**
     * Returns the id of the written row. For an entity passed with id 0, this is the newly
     * assigned key.
     */
    override suspend fun insertRecord(record: PersonalRecordEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfPersonalRecordEntity.insertAndReturnId(_connection, record)
        }

    override suspend fun deleteRecord(record: PersonalRecordEntity) {
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfPersonalRecordEntity.handle(_connection, record)
        }
    }

    /**
     * Same effect as deleteRecord but needs only the key. A single step runs the DELETE once.
     */
    override suspend fun deleteRecordById(id: Long) {
        val _sql = "DELETE FROM personal_records WHERE id = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, id)
                _stmt.step()
            }
        }
    }

    /**
     * Column indices are resolved by name, so the order of SELECT * does not matter. reps is
     * narrowed from Long with toInt, and notes reads back as null when the column holds SQL NULL.
     */
    private fun __entityStatementConverter_PersonalRecordEntity(statement: SQLiteStatement): PersonalRecordEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfExerciseName = getColumnIndexOrThrow(statement, "exerciseName")
        val _columnIndexOfWeightKg = getColumnIndexOrThrow(statement, "weightKg")
        val _columnIndexOfReps = getColumnIndexOrThrow(statement, "reps")
        val _columnIndexOfCalculated1rmKg = getColumnIndexOrThrow(statement, "calculated1rmKg")
        val _columnIndexOfDate = getColumnIndexOrThrow(statement, "date")
        val _columnIndexOfNotes = getColumnIndexOrThrow(statement, "notes")
        val _columnIndexOfTimestamp = getColumnIndexOrThrow(statement, "timestamp")
        return PersonalRecordEntity(
            id = statement.getLong(_columnIndexOfId),
            exerciseName = statement.getText(_columnIndexOfExerciseName),
            weightKg = statement.getDouble(_columnIndexOfWeightKg),
            reps = statement.getLong(_columnIndexOfReps).toInt(),
            calculated1rmKg = statement.getDouble(_columnIndexOfCalculated1rmKg),
            date = statement.getText(_columnIndexOfDate),
            notes = if (statement.isNull(_columnIndexOfNotes)) null else statement.getText(_columnIndexOfNotes),
            timestamp = statement.getLong(_columnIndexOfTimestamp)
        )
    }

    /**
     * Empty because every field uses the built-in long, double and text bindings.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
