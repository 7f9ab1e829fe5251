/*
 * Room row for one logged exercise on a date; duration, sets, reps and weight are all nullable,
 * and caloriesBurned, default 0, is summed per date by ExerciseDao.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "exercise_logs")
data class ExerciseLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String,
    val exerciseName: String,
    val category: String,
    val durationMinutes: Int? = null,
    val sets: Int? = null,
    val reps: Int? = null,
    val weightKg: Double? = null,
    val caloriesBurned: Int = 0,
    val notes: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
