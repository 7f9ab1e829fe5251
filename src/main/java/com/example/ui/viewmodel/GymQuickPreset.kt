/*
 * Holds a quick-log food preset; carbs and fat default to zero and the meal to Post-Workout.
 */
package com.example.ui.viewmodel

data class GymQuickPreset(
        val name: String,
        val calories: Int,
        val proteinGrams: Double,
        val carbsGrams: Double = 0.0,
        val fatGrams: Double = 0.0,
        val servingSize: String,
        val defaultMeal: String = "Post-Workout"
    )
