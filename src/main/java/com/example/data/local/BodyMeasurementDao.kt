/*
 * Room data-access interface for the body_measurements table. Queries return Flows that re-emit
 * when the table changes, and writes are suspend functions that run from a coroutine.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BodyMeasurementDao {
    @Query("SELECT * FROM body_measurements ORDER BY timestamp DESC")
    fun getAllMeasurements(): Flow<List<BodyMeasurementEntity>>

    @Query("SELECT * FROM body_measurements ORDER BY timestamp DESC LIMIT 1")
    fun getLatestMeasurement(): Flow<BodyMeasurementEntity?>

    /**
     * Matches the date string exactly; when several rows share that date, which one LIMIT 1
     * returns is unspecified.
     */
    @Query("SELECT * FROM body_measurements WHERE date = :date LIMIT 1")
    fun getMeasurementForDate(date: String): Flow<BodyMeasurementEntity?>

    /**
     * With REPLACE, inserting an entity whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMeasurement(measurement: BodyMeasurementEntity): Long

    @Delete
    suspend fun deleteMeasurement(measurement: BodyMeasurementEntity)

    @Query("DELETE FROM body_measurements WHERE id = :id")
    suspend fun deleteMeasurementById(id: Long)
}
