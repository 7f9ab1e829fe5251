package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A single row with the fixed id 1, which GoalDao reads. The defaults are the targets shown before
 * any goal is saved.
 */
@Entity(tableName = "user_goals")
data class UserGoalEntity(
    @PrimaryKey val id: Int = 1,
    val dailyCalorieGoal: Int = 2600,
    val dailyProteinGoal: Double = 160.0,
    val dailyCarbsGoal: Double = 280.0,
    val dailyFatGoal: Double = 70.0,
    val dailyWaterGoalMl: Int = 3500,
    val goalType: String = "BULKING", // BULKING, CUTTING, MAINTAINING or CUSTOM
    val bodyWeightKg: Double = 75.0,
    val targetBodyWeightKg: Double = 80.0
)
