/*
 * Backs WaterDao on the water_logs table. The date query becomes a createFlow that reruns whenever
 * water_logs changes, and every write runs as a writable transaction through performSuspending.
 * Inserts go through an adapter, while each of the three deletes prepares, binds and steps its own
 * statement once.
 */
package com.example.data.local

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
public class WaterDao_Impl(
    private val __db: RoomDatabase
) : WaterDao {
    /**
     * nullif maps an id of 0 to NULL so SQLite generates the id, which WaterLogEntity's default id
     * of 0 relies on; a nonzero id replaces that row.
     */
    private val __insertAdapterOfWaterLogEntity = object : EntityInsertAdapter<WaterLogEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `water_logs` (`id`,`date`,`amountMl`,`timestamp`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: WaterLogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.date)
            // amountMl is an Int widened to Long here and narrowed back with toInt on read.
            statement.bindLong(3, entity.amountMl.toLong())
            statement.bindLong(4, entity.timestamp)
        }
    }

    override fun getWaterLogsForDate(date: String): Flow<List<WaterLogEntity>> {
        val _sql = "SELECT * FROM water_logs WHERE date = ? ORDER BY timestamp ASC"
        return createFlow(__db, false, arrayOf("water_logs")) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                val _result = mutableListOf<WaterLogEntity>()
                // One entity per row in ascending timestamp order; a date with no logs gives an
                // empty list, so its total sums to 0.
                while (_stmt.step()) _result.add(__entityStatementConverter_WaterLogEntity(_stmt))
                _result
            }
        }
    }

    override suspend fun insertWaterLog(log: WaterLogEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfWaterLogEntity.insertAndReturnId(_connection, log)
        }

    /**
     * Picks the highest id for the date, so it removes the most recently inserted row, not the one
     * with the latest timestamp; with no rows nothing is deleted.
     */
    override suspend fun removeLastWaterLog(date: String) {
        val _sql = "DELETE FROM water_logs WHERE id = (SELECT id FROM water_logs WHERE date = ? ORDER BY id DESC LIMIT 1)"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                _stmt.step()
            }
        }
    }

    /**
     * A single step runs the delete; an unknown id changes nothing and raises no error.
     */
    override suspend fun deleteWaterLogById(id: Long) {
        val _sql = "DELETE FROM water_logs WHERE id = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindLong(1, id)
                _stmt.step()
            }
        }
    }

    override suspend fun clearWaterForDate(date: String) {
        val _sql = "DELETE FROM water_logs WHERE date = ?"
        performSuspending(__db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.bindText(1, date)
                _stmt.step()
            }
        }
    }

    /**
     * Columns are found by name on each row, so the SELECT * column order does not matter; a
     * missing column throws.
     */
    private fun __entityStatementConverter_WaterLogEntity(statement: SQLiteStatement): WaterLogEntity {
        val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
        val _columnIndexOfDate = getColumnIndexOrThrow(statement, "date")
        val _columnIndexOfAmountMl = getColumnIndexOrThrow(statement, "amountMl")
        val _columnIndexOfTimestamp = getColumnIndexOrThrow(statement, "timestamp")
        return WaterLogEntity(
            id = statement.getLong(_columnIndexOfId),
            date = statement.getText(_columnIndexOfDate),
            amountMl = statement.getLong(_columnIndexOfAmountMl).toInt(),
            timestamp = statement.getLong(_columnIndexOfTimestamp)
        )
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
