/*
 * Stores nightly sleep logs in sleep_logs and reads them back by date, as a recent window, in
 * full, or as a count. One insert adapter serves both single and batch inserts. A delete adapter
 * and an id-based DELETE remove rows, and one converter rebuilds SleepLogEntity from each result
 * row. Queries that return a Flow re-run whenever sleep_logs changes, while the count is a
 * one-shot read. Ordering uses the text date column, so results come out chronological only if
 * dates sort as text, as year-month-day strings do.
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
public class SleepDao_Impl(
    private val __db: RoomDatabase
) : SleepDao {
    /**
     * nullif turns an id of 0 into NULL so the database assigns the key. A non-zero id that
     * already exists has its row replaced whole by INSERT OR REPLACE. The same adapter is used by
     * insertSleepLog and insertSleepLogs.
     */
    private val __insertAdapterOfSleepLogEntity = object : EntityInsertAdapter<SleepLogEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `sleep_logs` (`id`,`date`,`bedtime`,`wakeTime`,`durationMinutes`,`qualityRating`,`deepSleepMinutes`,`remSleepMinutes`,`lightSleepMinutes`,`wakeEpisodes`,`muscleSorenessScore`,`recoveryScore`,`sleepFactors`,`notes`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Each position must match the column list in createQuery one for one. Int fields are
        // widened to Long before binding.
        override fun bind(statement: SQLiteStatement, entity: SleepLogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            statement.bindText(3, entity.bedtime)
            statement.bindText(4, entity.wakeTime)
            statement.bindLong(5, entity.durationMinutes.toLong())
            statement.bindLong(6, entity.qualityRating.toLong())
            statement.bindLong(7, entity.deepSleepMinutes.toLong())
            statement.bindLong(8, entity.remSleepMinutes.toLong())
            statement.bindLong(9, entity.lightSleepMinutes.toLong())
            statement.bindLong(10, entity.wakeEpisodes.toLong())
            statement.bindLong(11, entity.muscleSorenessScore.toLong())
            statement.bindLong(12, entity.recoveryScore.toLong())
            statement.bindText(13, entity.sleepFactors)
            // notes alone may be null, so it binds SQL NULL at position 14 instead of text.
            val _tmpNotes = entity.notes
            if (_tmpNotes == null) {
                statement.bindNull(14)
            } else {
                statement.bindText(14, _tmpNotes)
            }
            statement.bindLong(15, entity.timestamp)
        }
    }

    /**
     * Matches on id only, so the rest of the passed entity is ignored.
     */
    private val __deleteAdapterOfSleepLogEntity = object : EntityDeleteOrUpdateAdapter<SleepLogEntity>() {
        override fun createQuery(): String =
            "DELETE FROM `sleep_logs` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: SleepLogEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * LIMIT 1 has no ORDER BY, so if several logs share a date, the query does not fix which one
     * is emitted. Null is emitted when the date has no log.
     */
    override fun getSleepLogForDate(date: String): Flow<SleepLogEntity?> {
        val _sql = "SELECT * FROM sleep_logs WHERE date = ? LIMIT 1"
        return createFlow(__db, false, arrayOf("sleep_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                if (_stmt.step()) __entityStatementConverter_SleepLogEntity(_stmt) else null
            }
        }
    }

    /**
     * limit is bound as a parameter. A limit of 0 gives an empty list, while SQLite treats a
     * negative LIMIT as no limit, so every row comes back, as in getAllSleepLogs.
     */
    override fun getRecentSleepLogs(limit: Int): Flow<List<SleepLogEntity>> {
        val _sql = "SELECT * FROM sleep_logs ORDER BY date DESC LIMIT ?"
        return createFlow(__db, false, arrayOf("sleep_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, limit.toLong())
                val _result = mutableListOf<SleepLogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_SleepLogEntity(_stmt))
                _result
            }
        }
    }

    /**
     * Newest date first by text order. Logs sharing a date come back in no set order among
     * themselves.
     */
    override fun getAllSleepLogs(): Flow<List<SleepLogEntity>> {
        val _sql = "SELECT * FROM sleep_logs ORDER BY date DESC"
        return createFlow(__db, false, arrayOf("sleep_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _result = mutableListOf<SleepLogEntity>()
                while (_stmt.step()) _result.add(__entityStatementConverter_SleepLogEntity(_stmt))
                _result
            }
        }
    }

    /**
     * Read-only and outside a transaction (true, false). It returns a single value rather than a
     * Flow, so it does not update after later writes. COUNT(*) always yields one row, so the 0
     * branch is reached only if step finds none.
     */
    override suspend fun getSleepLogCount(): Int {
        val _sql = "SELECT COUNT(*) FROM sleep_logs"
        return performSuspending(__db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            }
        }
    }

    /**
     * Returns the id of the written row. For example, a new log passed with id 0 comes back with
     * its assigned key.
     */
    override suspend fun insertSleepLog(sleepLog: SleepLogEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfSleepLogEntity.insertAndReturnId(_connection, sleepLog)
        }

    /**
     * The whole list goes through one transaction, so a failure partway rolls back the batch, and
     * an empty list writes nothing. Each element follows the same zero-id and replace rules as a
     * single insert.
     */
    override suspend fun insertSleepLogs(sleepLogs: List<SleepLogEntity>) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfSleepLogEntity.insert(_connection, sleepLogs)
        }
    }

    override suspend fun deleteSleepLog(sleepLog: SleepLogEntity) {
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfSleepLogEntity.handle(_connection, sleepLog)
        }
    }

    /**
     * Deletes by key without needing the entity. An unknown id changes nothing.
     */
    override suspend fun deleteSleepLogById(id: Long) {
        val _sql = "DELETE FROM sleep_logs WHERE id = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, id)
                _stmt.step()
            }
        }
    }

    /**
     * Columns are found by name on each call, so SELECT * order does not matter and a missing
     * column throws. The minute counts, rating and scores are narrowed from Long with toInt, and
     * notes returns null for SQL NULL.
     */
    private fun __entityStatementConverter_SleepLogEntity(statement: SQLiteStatement): SleepLogEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfDate = getColumnIndexOrThrow(statement, "date")
        val _columnIndexOfBedtime = getColumnIndexOrThrow(statement, "bedtime")
        val _columnIndexOfWakeTime = getColumnIndexOrThrow(statement, "wakeTime")
        val _columnIndexOfDurationMinutes = getColumnIndexOrThrow(statement, "durationMinutes")
        val _columnIndexOfQualityRating = getColumnIndexOrThrow(statement, "qualityRating")
        val _columnIndexOfDeepSleepMinutes = getColumnIndexOrThrow(statement, "deepSleepMinutes")
        val _columnIndexOfRemSleepMinutes = getColumnIndexOrThrow(statement, "remSleepMinutes")
        val _columnIndexOfLightSleepMinutes = getColumnIndexOrThrow(statement, "lightSleepMinutes")
        val _columnIndexOfWakeEpisodes = getColumnIndexOrThrow(statement, "wakeEpisodes")
        val _columnIndexOfMuscleSorenessScore = getColumnIndexOrThrow(statement, "muscleSorenessScore")
        val _columnIndexOfRecoveryScore = getColumnIndexOrThrow(statement, "recoveryScore")
        val _columnIndexOfSleepFactors = getColumnIndexOrThrow(statement, "sleepFactors")
        val _columnIndexOfNotes = getColumnIndexOrThrow(statement, "notes")
        val _columnIndexOfTimestamp = getColumnIndexOrThrow(statement, "timestamp")
        return SleepLogEntity(
            id = statement.getLong(_columnIndexOfId),
            date = statement.getText(_columnIndexOfDate),
            bedtime = statement.getText(_columnIndexOfBedtime),
            wakeTime = statement.getText(_columnIndexOfWakeTime),
            durationMinutes = statement.getLong(_columnIndexOfDurationMinutes).toInt(),
            qualityRating = statement.getLong(_columnIndexOfQualityRating).toInt(),
            deepSleepMinutes = statement.getLong(_columnIndexOfDeepSleepMinutes).toInt(),
            remSleepMinutes = statement.getLong(_columnIndexOfRemSleepMinutes).toInt(),
            lightSleepMinutes = statement.getLong(_columnIndexOfLightSleepMinutes).toInt(),
            wakeEpisodes = statement.getLong(_columnIndexOfWakeEpisodes).toInt(),
            muscleSorenessScore = statement.getLong(_columnIndexOfMuscleSorenessScore).toInt(),
            recoveryScore = statement.getLong(_columnIndexOfRecoveryScore).toInt(),
            sleepFactors = statement.getText(_columnIndexOfSleepFactors),
            notes = if (statement.isNull(_columnIndexOfNotes)) null else statement.getText(_columnIndexOfNotes),
            timestamp = statement.getLong(_columnIndexOfTimestamp)
        )
    }

    /**
     * Empty because every field uses the built-in long and text bindings.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
