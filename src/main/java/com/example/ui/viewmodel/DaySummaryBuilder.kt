/*
 * Folds one day's logged meals, water and exercise into a DaySummary and pairs the totals with the
 * daily goals from the goal entity. Nothing is filtered by date here, so the totals cover every
 * entry in the lists passed in, and the date is only copied through.
 */
package com.example.ui.viewmodel

import com.example.data.local.ExerciseLogEntity
import com.example.data.local.FoodItemEntity
import com.example.data.local.UserGoalEntity
import com.example.data.local.WaterLogEntity

// Helper to build our day summary
internal fun buildDaySummary(
    meals: List<FoodItemEntity>,
    water: List<WaterLogEntity>,
    exercises: List<ExerciseLogEntity>,
    goal: UserGoalEntity,
    date: String
): DaySummary {
    // Empty lists sum to zero, so a day with no entries yields zero totals.
    val totalCalories = meals.sumOf { it.calories }
    val totalProtein = meals.sumOf { it.proteinGrams }
    val totalCarbs = meals.sumOf { it.carbsGrams }
    val totalFat = meals.sumOf { it.fatGrams }
    val totalWaterMl = water.sumOf { it.amountMl }
    val totalBurned = exercises.sumOf { it.caloriesBurned }
    // Net is intake minus burn, so 2200 eaten and 400 burned gives 1800; it goes negative when
    // burn exceeds intake.
    val netCalories = totalCalories - totalBurned

    return DaySummary(
        date = date,
        totalCalories = totalCalories,
        totalProtein = totalProtein,
        totalCarbs = totalCarbs,
        totalFat = totalFat,
        totalWaterMl = totalWaterMl,
        totalCaloriesBurned = totalBurned,
        netCalories = netCalories,
        calorieGoal = goal.dailyCalorieGoal,
        proteinGoal = goal.dailyProteinGoal,
        carbsGoal = goal.dailyCarbsGoal,
        fatGoal = goal.dailyFatGoal,
        waterGoalMl = goal.dailyWaterGoalMl
    )
}
