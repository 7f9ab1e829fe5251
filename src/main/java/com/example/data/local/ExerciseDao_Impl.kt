/*
 * Backs ExerciseDao with SQL over two tables, exercise_catalog and exercise_logs. Each table has
 * its own insert adapter and row converter, and log rows also have a delete adapter. Catalog Flows
 * observe only exercise_catalog and log Flows only exercise_logs, so a write to one table re-runs
 * just the Flows built on that table. Writes run as suspending calls inside a transaction, and the
 * catalog count runs read-only. Catalog upkeep is split into bulk insert, deduplication by name
 * and deletion limited to custom rows, all of which keep rows with isCustom set apart from the
 * rest.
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
public class ExerciseDao_Impl(
    private val __db: RoomDatabase
) : ExerciseDao {
    /**
     * nullif(?, 0) turns id 0 into NULL so SQLite can assign a key, while any other id replaces
     * the row already holding it. Used for one row by insertCatalogExercise and for a list by
     * insertCatalogExercises.
     */
    private val __insertAdapterOfExerciseCatalogEntity = object : EntityInsertAdapter<ExerciseCatalogEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `exercise_catalog` (`id`,`name`,`category`,`trackingType`,`metValue`,`defaultCaloriesPerMinute`,`defaultCaloriesPerRep`,`targetMuscle`,`isCustom`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ExerciseCatalogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            statement.bindText(3, entity.category)
            statement.bindText(4, entity.trackingType)
            statement.bindDouble(5, entity.metValue)
            statement.bindDouble(6, entity.defaultCaloriesPerMinute)
            statement.bindDouble(7, entity.defaultCaloriesPerRep)
            statement.bindText(8, entity.targetMuscle)
            // The flag is stored as integer 1 or 0. deleteCustomExercise and deduplicateExercises
            // filter on exactly these values.
            statement.bindLong(9, if (entity.isCustom) 1L else 0L)
        }
    }

    /**
     * Log insert adapter, with the same id-0 and replace behaviour as the catalog adapter.
     */
    private val __insertAdapterOfExerciseLogEntity = object : EntityInsertAdapter<ExerciseLogEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `exercise_logs` (`id`,`date`,`exerciseName`,`category`,`durationMinutes`,`sets`,`reps`,`weightKg`,`caloriesBurned`,`notes`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ExerciseLogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            statement.bindText(3, entity.exerciseName)
            statement.bindText(4, entity.category)
            // Nullable Int fields bind NULL when absent. Otherwise they are widened with toLong,
            // because SQLite integers are bound as 64-bit values.
            val _tmpDurationMinutes = entity.durationMinutes
            if (_tmpDurationMinutes == null) {
                statement.bindNull(5)
            } else {
                statement.bindLong(5, _tmpDurationMinutes.toLong())
            }
            val _tmpSets = entity.sets
            if (_tmpSets == null) {
                statement.bindNull(6)
            } else {
                statement.bindLong(6, _tmpSets.toLong())
            }
            val _tmpReps = entity.reps
            if (_tmpReps == null) {
                statement.bindNull(7)
            } else {
                statement.bindLong(7, _tmpReps.toLong())
            }
            val _tmpWeightKg = entity.weightKg
            if (_tmpWeightKg == null) {
                statement.bindNull(8)
            } else {
                statement.bindDouble(8, _tmpWeightKg)
            }
            // caloriesBurned is non-null and always bound, so every log row adds to the per-date
            // SUM in getTotalCaloriesBurnedForDate.
            statement.bindLong(9, entity.caloriesBurned.toLong())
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
     * Deletes a log row by id alone; the other fields of the entity play no part.
     */
    private val __deleteAdapterOfExerciseLogEntity = object : EntityDeleteOrUpdateAdapter<ExerciseLogEntity>() {
        override fun createQuery(): String =
            "DELETE FROM `exercise_logs` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: ExerciseLogEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * Lists all catalog rows sorted by name and emits again after any write to exercise_catalog.
     */
    override fun getAllCatalogExercises(): Flow<List<ExerciseCatalogEntity>> {
        val _sql = "SELECT * FROM exercise_catalog ORDER BY name ASC"
        return createFlow(__db, false, arrayOf("exercise_catalog")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _result = mutableListOf<ExerciseCatalogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_ExerciseCatalogEntity(_stmt))
                _result
            }
        }
    }

    /**
     * Runs read-only and outside a transaction. COUNT(*) returns one row even for an empty table,
     * so a table with 12 rows gives 12 and an empty one gives 0 from that row.
     */
    override suspend fun getCatalogCount(): Int {
        val _sql = "SELECT COUNT(*) FROM exercise_catalog"
        return performSuspending(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            }
        }
    }

    /**
     * Compares category as exact text; an unknown category emits an empty list.
     */
    override fun getExercisesByCategory(category: String): Flow<List<ExerciseCatalogEntity>> {
        val _sql = "SELECT * FROM exercise_catalog WHERE category = ? ORDER BY name ASC"
        return createFlow(__db, false, arrayOf("exercise_catalog")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, category)
                val _result = mutableListOf<ExerciseCatalogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_ExerciseCatalogEntity(_stmt))
                _result
            }
        }
    }

    override suspend fun insertCatalogExercise(exercise: ExerciseCatalogEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfExerciseCatalogEntity.insertAndReturnId(_connection, exercise)
        }

    /**
     * Inserts the whole list in one transaction, so an exception partway rolls back the rows this
     * call already wrote. Each row still goes through OR REPLACE.
     */
    override suspend fun insertCatalogExercises(exercises: List<ExerciseCatalogEntity>) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfExerciseCatalogEntity.insert(_connection, exercises)
        }
    }

    /**
     * The isCustom = 1 condition leaves a non-custom row in place even when its id matches. The
     * call then returns normally, just as it does for an unknown id.
     */
    override suspend fun deleteCustomExercise(id: Long) {
        val _sql = "DELETE FROM exercise_catalog WHERE isCustom = 1 AND id = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, id)
                _stmt.step()
            }
        }
    }

    /**
     * Lists one date's logs, newest first by timestamp.
     */
    override fun getExerciseLogsForDate(date: String): Flow<List<ExerciseLogEntity>> {
        val _sql = "SELECT * FROM exercise_logs WHERE date = ? ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("exercise_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                val _result = mutableListOf<ExerciseLogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_ExerciseLogEntity(_stmt))
                _result
            }
        }
    }

    /**
     * SUM gives one row holding NULL when no log has that date, so the Flow emits null rather than
     * 0 for an empty day. Logs of 120 and 80 on a date emit 200.
     */
    override fun getTotalCaloriesBurnedForDate(date: String): Flow<Int?> {
        val _sql = "SELECT SUM(caloriesBurned) FROM exercise_logs WHERE date = ?"
        return createFlow(__db, false, arrayOf("exercise_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0).toInt() else null
            }
        }
    }

    override suspend fun insertExerciseLog(log: ExerciseLogEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfExerciseLogEntity.insertAndReturnId(_connection, log)
        }

    override suspend fun deleteExerciseLog(log: ExerciseLogEntity) {
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfExerciseLogEntity.handle(_connection, log)
        }
    }

    override suspend fun deleteExerciseLogById(id: Long) {
        val _sql = "DELETE FROM exercise_logs WHERE id = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, id)
                _stmt.step()
            }
        }
    }

    /**
     * Among non-custom rows, keeps the lowest id for each name and deletes the rest. For example,
     * non-custom rows named Plank with ids 4, 9 and 15 leave only 4. Custom rows are never deleted
     * and take no part in the grouping, so a custom row sharing a name with non-custom rows stays.
     */
    override suspend fun deduplicateExercises() {
        val _sql = "DELETE FROM exercise_catalog WHERE isCustom = 0 AND id NOT IN (SELECT MIN(id) FROM exercise_catalog WHERE isCustom = 0 GROUP BY name)"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }
    }

    /**
     * Wraps the query in % on both sides for a substring match, so an empty query returns every
     * row. A % or _ in the query acts as a wildcard, and by default SQLite's LIKE ignores case for
     * ASCII letters.
     */
    override fun searchExercises(query: String): Flow<List<ExerciseCatalogEntity>> {
        val _sql = "SELECT * FROM exercise_catalog WHERE name LIKE '%' || ? || '%' ORDER BY name ASC"
        return createFlow(__db, false, arrayOf("exercise_catalog")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, query)
                val _result = mutableListOf<ExerciseCatalogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_ExerciseCatalogEntity(_stmt))
                _result
            }
        }
    }

    /**
     * Every catalog column is read as non-null. isCustom comes back as an integer, and any
     * non-zero value counts as true.
     */
    private fun __entityStatementConverter_ExerciseCatalogEntity(statement: SQLiteStatement): ExerciseCatalogEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfName = getColumnIndexOrThrow(statement, "name")
        val _columnIndexOfCategory = getColumnIndexOrThrow(statement, "category")
        val _columnIndexOfTrackingType = getColumnIndexOrThrow(statement, "trackingType")
        val _columnIndexOfMetValue = getColumnIndexOrThrow(statement, "metValue")
        val _columnIndexOfDefaultCaloriesPerMinute = getColumnIndexOrThrow(statement, "defaultCaloriesPerMinute")
        val _columnIndexOfDefaultCaloriesPerRep = getColumnIndexOrThrow(statement, "defaultCaloriesPerRep")
        val _columnIndexOfTargetMuscle = getColumnIndexOrThrow(statement, "targetMuscle")
        val _columnIndexOfIsCustom = getColumnIndexOrThrow(statement, "isCustom")
        return ExerciseCatalogEntity(
            id = statement.getLong(_columnIndexOfId),
            name = statement.getText(_columnIndexOfName),
            category = statement.getText(_columnIndexOfCategory),
            trackingType = statement.getText(_columnIndexOfTrackingType),
            metValue = statement.getDouble(_columnIndexOfMetValue),
            defaultCaloriesPerMinute = statement.getDouble(_columnIndexOfDefaultCaloriesPerMinute),
            defaultCaloriesPerRep = statement.getDouble(_columnIndexOfDefaultCaloriesPerRep),
            targetMuscle = statement.getText(_columnIndexOfTargetMuscle),
            isCustom = statement.getLong(_columnIndexOfIsCustom).toInt() != 0
        )
    }

    /**
     * Nullable columns are checked with isNull first, because a NULL would otherwise read as 0.
     * Int fields come back as 64-bit values and are narrowed with toInt.
     */
    private fun __entityStatementConverter_ExerciseLogEntity(statement: SQLiteStatement): ExerciseLogEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfDate = getColumnIndexOrThrow(statement, "date")
        val _columnIndexOfExerciseName = getColumnIndexOrThrow(statement, "exerciseName")
        val _columnIndexOfCategory = getColumnIndexOrThrow(statement, "category")
        val _columnIndexOfDurationMinutes = getColumnIndexOrThrow(statement, "durationMinutes")
        val _columnIndexOfSets = getColumnIndexOrThrow(statement, "sets")
        val _columnIndexOfReps = getColumnIndexOrThrow(statement, "reps")
        val _columnIndexOfWeightKg = getColumnIndexOrThrow(statement, "weightKg")
        val _columnIndexOfCaloriesBurned = getColumnIndexOrThrow(statement, "caloriesBurned")
        val _columnIndexOfNotes = getColumnIndexOrThrow(statement, "notes")
        val _columnIndexOfTimestamp = getColumnIndexOrThrow(statement, "timestamp")
        return ExerciseLogEntity(
            id = statement.getLong(_columnIndexOfId),
            date = statement.getText(_columnIndexOfDate),
            exerciseName = statement.getText(_columnIndexOfExerciseName),
            category = statement.getText(_columnIndexOfCategory),
            durationMinutes = if (statement.isNull(_columnIndexOfDurationMinutes)) null else statement.getLong(_columnIndexOfDurationMinutes).toInt(),
            sets = if (statement.isNull(_columnIndexOfSets)) null else statement.getLong(_columnIndexOfSets).toInt(),
            reps = if (statement.isNull(_columnIndexOfReps)) null else statement.getLong(_columnIndexOfReps).toInt(),
            weightKg = if (statement.isNull(_columnIndexOfWeightKg)) null else statement.getDouble(_columnIndexOfWeightKg),
            caloriesBurned = statement.getLong(_columnIndexOfCaloriesBurned).toInt(),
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
