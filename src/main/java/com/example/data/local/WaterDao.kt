/*
 * Declares Room queries over water_logs keyed by a date string: a live, timestamp-ordered list for
 * one date, an insert, and three kinds of delete.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WaterDao {
    @Query("SELECT * FROM water_logs WHERE date = :date ORDER BY timestamp ASC")
    fun getWaterLogsForDate(date: String): Flow<List<WaterLogEntity>>

    /**
     * REPLACE overwrites a row that shares the inserted id; the returned Long is the row's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWaterLog(log: WaterLogEntity): Long

    /**
     * "Last" means the highest id of that date. A date with no rows deletes nothing.
     */
    @Query("DELETE FROM water_logs WHERE id = (SELECT id FROM water_logs WHERE date = :date ORDER BY id DESC LIMIT 1)")
    suspend fun removeLastWaterLog(date: String)

    @Query("DELETE FROM water_logs WHERE id = :id")
    suspend fun deleteWaterLogById(id: Long)

    @Query("DELETE FROM water_logs WHERE date = :date")
    suspend fun clearWaterForDate(date: String)
}
