/*
 * Stores lift records and reads them back as Flows ranked by calculated1rmKg, highest first.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PersonalRecordDao {
    @Query("SELECT * FROM personal_records ORDER BY calculated1rmKg DESC")
    fun getAllPersonalRecords(): Flow<List<PersonalRecordEntity>>

    /**
     * The name must match exactly, and LIMIT 1 keeps only the top row; the Flow emits null when
     * that exercise has no record.
     */
    @Query("SELECT * FROM personal_records WHERE exerciseName = :name ORDER BY calculated1rmKg DESC LIMIT 1")
    fun getBestRecordForExercise(name: String): Flow<PersonalRecordEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecord(record: PersonalRecordEntity): Long

    @Delete
    suspend fun deleteRecord(record: PersonalRecordEntity)

    @Query("DELETE FROM personal_records WHERE id = :id")
    suspend fun deleteRecordById(id: Long)
}
