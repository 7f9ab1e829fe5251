/*
 * Reads and writes sleep_logs rows; lookups are Flows that re-emit when the table changes, while
 * the count is a one-shot suspend query.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SleepDao {
    /**
     * Emits null when no row carries that date string; if several rows match, LIMIT 1 returns only
     * one of them.
     */
    @Query("SELECT * FROM sleep_logs WHERE date = :date LIMIT 1")
    fun getSleepLogForDate(date: String): Flow<SleepLogEntity?>

    /**
     * Dates sort as text with the newest first; without an argument, at most seven rows come back.
     */
    @Query("SELECT * FROM sleep_logs ORDER BY date DESC LIMIT :limit")
    fun getRecentSleepLogs(limit: Int = 7): Flow<List<SleepLogEntity>>

    @Query("SELECT * FROM sleep_logs ORDER BY date DESC")
    fun getAllSleepLogs(): Flow<List<SleepLogEntity>>

    @Query("SELECT COUNT(*) FROM sleep_logs")
    suspend fun getSleepLogCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSleepLog(sleepLog: SleepLogEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSleepLogs(sleepLogs: List<SleepLogEntity>)

    @Delete
    suspend fun deleteSleepLog(sleepLog: SleepLogEntity)

    @Query("DELETE FROM sleep_logs WHERE id = :id")
    suspend fun deleteSleepLogById(id: Long)
}
