/*
 * Room data-access interface over two tables: exercise_catalog, the list of exercises, and
 * exercise_logs, the entries recorded per date string. Flow queries re-emit whenever their table
 * changes, while suspend functions do one-shot reads and writes.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ExerciseDao {
    @Query("SELECT * FROM exercise_catalog ORDER BY name ASC")
    fun getAllCatalogExercises(): Flow<List<ExerciseCatalogEntity>>

    @Query("SELECT COUNT(*) FROM exercise_catalog")
    suspend fun getCatalogCount(): Int

    @Query("SELECT * FROM exercise_catalog WHERE category = :category ORDER BY name ASC")
    fun getExercisesByCategory(category: String): Flow<List<ExerciseCatalogEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCatalogExercise(exercise: ExerciseCatalogEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCatalogExercises(exercises: List<ExerciseCatalogEntity>)

    /**
     * The isCustom = 1 guard means an id belonging to a non-custom row deletes nothing.
     */
    @Query("DELETE FROM exercise_catalog WHERE isCustom = 1 AND id = :id")
    suspend fun deleteCustomExercise(id: Long)

    @Query("SELECT * FROM exercise_logs WHERE date = :date ORDER BY timestamp DESC")
    fun getExerciseLogsForDate(date: String): Flow<List<ExerciseLogEntity>>

    /**
     * SUM yields NULL when no logs exist for the date, hence Int?.
     */
    @Query("SELECT SUM(caloriesBurned) FROM exercise_logs WHERE date = :date")
    fun getTotalCaloriesBurnedForDate(date: String): Flow<Int?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExerciseLog(log: ExerciseLogEntity): Long

    @Delete
    suspend fun deleteExerciseLog(log: ExerciseLogEntity)

    @Query("DELETE FROM exercise_logs WHERE id = :id")
    suspend fun deleteExerciseLogById(id: Long)

    /**
     * Keeps only the lowest id among non-custom rows sharing a name; for example, non-custom rows
     * 3, 8 and 12 with one name leave only 3. Custom rows are never removed.
     */
    @Query(
        "DELETE FROM exercise_catalog WHERE isCustom = 0 AND id NOT IN (SELECT MIN(id) FROM exercise_catalog WHERE isCustom = 0 GROUP BY name)"
    )
    suspend fun deduplicateExercises()

    /**
     * Substring match; % or _ inside query act as wildcards, and SQLite LIKE ignores ASCII case.
     */
    @Query("SELECT * FROM exercise_catalog WHERE name LIKE '%' || :query || '%' ORDER BY name ASC")
    fun searchExercises(query: String): Flow<List<ExerciseCatalogEntity>>
}
