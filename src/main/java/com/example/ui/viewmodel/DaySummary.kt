/*
 * Carries one day's intake, water and burned-calorie totals alongside their goals as an immutable
 * value.
 */
package com.example.ui.viewmodel

/**
 * netCalories comes from the caller; nothing here derives it from the other totals.
 */
data class DaySummary(
    val date: String,
    val totalCalories: Int,
    val totalProtein: Double,
    val totalCarbs: Double,
    val totalFat: Double,
    val totalWaterMl: Int,
    val totalCaloriesBurned: Int,
    val netCalories: Int,
    val calorieGoal: Int,
    val proteinGoal: Double,
    val carbsGoal: Double,
    val fatGoal: Double,
    val waterGoalMl: Int
)
