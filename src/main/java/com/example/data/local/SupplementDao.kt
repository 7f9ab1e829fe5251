/*
 * Room data access for supplement_logs: the date query returns a Flow that re-emits on table
 * changes, sorted alphabetically by timing text then name, while suspend methods write rows.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface SupplementDao {
    @Query("SELECT * FROM supplement_logs WHERE date = :date ORDER BY timing ASC, name ASC")
    fun getSupplementsForDate(date: String): Flow<List<SupplementLogEntity>>

    /**
     * REPLACE overwrites any row with the same id; the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSupplement(supplement: SupplementLogEntity): Long

    /**
     * IGNORE skips rows whose id already exists and inserts the rest.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSupplements(supplements: List<SupplementLogEntity>)

    @Update
    suspend fun updateSupplement(supplement: SupplementLogEntity)

    @Delete
    suspend fun deleteSupplement(supplement: SupplementLogEntity)

    @Query("DELETE FROM supplement_logs WHERE id = :id")
    suspend fun deleteSupplementById(id: Long)

    /**
     * Sets isTaken to the passed value rather than inverting it.
     */
    @Query("UPDATE supplement_logs SET isTaken = :isTaken WHERE id = :id")
    suspend fun toggleSupplementTaken(id: Long, isTaken: Boolean)

    // Counts all taken creatine entries
    @Query("SELECT COUNT(*) FROM supplement_logs WHERE name LIKE '%Creatine%' AND isTaken = 1")
    fun getCreatineStreakCount(): Flow<Int>
}
