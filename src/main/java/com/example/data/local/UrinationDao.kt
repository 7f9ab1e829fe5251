/*
 * Room data access for urination_logs by date string: list and count Flows re-emit on table
 * changes, and suspend deletes remove one row, the latest row or a whole day.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface UrinationDao {
    @Query("SELECT * FROM urination_logs WHERE date = :date ORDER BY timestamp ASC")
    fun getUrinationLogsForDate(date: String): Flow<List<UrinationLogEntity>>

    @Query("SELECT COUNT(*) FROM urination_logs WHERE date = :date")
    fun getUrinationCountForDate(date: String): Flow<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUrinationLog(log: UrinationLogEntity): Long

    @Delete
    suspend fun deleteUrinationLog(log: UrinationLogEntity)
    
    /**
     * The subquery picks the highest id for that date, so the newest inserted row goes; a date
     * with no rows deletes nothing.
     */
    @Query("DELETE FROM urination_logs WHERE id = (SELECT id FROM urination_logs WHERE date = :date ORDER BY id DESC LIMIT 1)")
    suspend fun removeLastUrinationLog(date: String) // Removes the most recent log of the given date

    @Query("DELETE FROM urination_logs WHERE date = :date")
    suspend fun clearUrinationForDate(date: String)
}
