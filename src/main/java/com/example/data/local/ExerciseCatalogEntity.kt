/*
 * Room row for one catalog exercise, with default calorie figures; isCustom decides whether
 * deleteCustomExercise or deduplicateExercises in ExerciseDao can remove it.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "exercise_catalog")
data class ExerciseCatalogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val category: String,
    val trackingType: String,
    val metValue: Double = 6.0,
    val defaultCaloriesPerMinute: Double = 7.0,
    val defaultCaloriesPerRep: Double = 0.35,
    val targetMuscle: String = "Full Body",
    val isCustom: Boolean = false
)
