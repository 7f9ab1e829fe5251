/*
 * Sets a person's current weight, height and BMI against target values, with the weight gap, goal
 * direction, weekly change rate and estimated weeks.
 */
package com.example.data.remote

/**
 * No field has a default, so every value must be supplied on construction.
 */
data class DietPlanConditionComparison(
    val currentWeightKg: Double,
    val currentHeightCm: Double,
    val currentBmi: Double,
    val currentBmiCategory: String,
    val targetWeightKg: Double,
    val targetBmi: Double,
    val targetBmiCategory: String,
    val weightDeltaKg: Double,
    val goalDirection: String,
    val estimatedWeeksToGoal: Int,
    val recommendedWeeklyChangeRateKg: Double,
    val assessmentSummary: String
)
